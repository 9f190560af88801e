// Stand-in for the swipe-menu list library, which no registry serves: builds the menu of one row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

	/** Adds the row's menu items to the empty menu, left to right. */
	void create(SwipeMenu menu);
}
