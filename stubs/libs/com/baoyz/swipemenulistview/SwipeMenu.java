// Stand-in for the swipe-menu list library, which no registry serves: the items one row reveals.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	SwipeMenu() {
	}

	/** Adds an item after the ones already added; its index is its place in this order. */
	public void a(SwipeMenuItem item) {
		items.add(item);
	}
}
