// Stand-in for the swipe-menu list library, which no registry serves: one button of a row's menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

	final Context context;
	Drawable background;
	int width;
	int icon;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	/** Sets the button's background. */
	public void b(Drawable background) {
		this.background = background;
	}

	/** Sets the button's width in pixels. */
	public void g(int width) {
		this.width = width;
	}

	/** Sets the drawable resource shown in the middle of the button. */
	public void e(int icon) {
		this.icon = icon;
	}
}
