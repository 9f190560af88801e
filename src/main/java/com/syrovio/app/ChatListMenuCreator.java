/*
 * Builds the swipe menu for chat list rows with a single delete entry. That entry gets a
 * red-orange ColorDrawable, the value of ConvertUtil.dpToPx for 90dp and the ic_delete icon, all
 * from the application context.
 */
package com.syrovio.app;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.syrovio.app.handler.ConvertUtil;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

class ChatListMenuCreator implements SwipeMenuCreator{
	final ChatListActivity activity;
	ChatListMenuCreator(ChatListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(
				activity.getApplicationContext());
		deleteItem.b(new ColorDrawable(Color.rgb(0xF9,
				0x3F, 0x25)));
		deleteItem.g(ConvertUtil.dpToPx(activity.getApplicationContext(),
				90.0F));
		deleteItem.e(R.drawable.ic_delete);
		menu.a(deleteItem);
	}
}
