/*
 * Keeps a floating section header above the contact list in step with scrolling. It shows the sort
 * letter of the first visible row, and it pushes the header up as the first row of the next
 * section slides under it. The last first-visible row is stored on the activity between calls.
 */
package com.syrovio.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

class ContactScrollListener implements AbsListView.OnScrollListener {
	final ContactLoadHandler handler;
	
	ContactScrollListener(ContactLoadHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * 滚动
	 * 
	 * @param view
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Sections are sort-letter chars, and the position lookups return the first row in
		// phoneContacts that carries each letter.
		int section = handler.activity.getSectionForPosition(firstVisibleItem);
		int nextSection = handler.activity.getSectionForPosition(firstVisibleItem + 1);
		int nextSecPosition = handler.activity.getPositionForSection(nextSection);
		// The header is reset to a zero margin and its letter updated only when the top row
		// changes.
		if (firstVisibleItem != handler.activity.lastFirstVisibleItem) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) handler.activity.titleLayout
					.getLayoutParams();
			params.topMargin = 0;
			handler.activity.titleLayout.setLayoutParams(params);
			handler.activity.catalogText.setText(handler.activity.phoneContacts.get(
					handler.activity.getPositionForSection(section)).getSortLetters());
		}
		// The row after the top one starts a new section, so the header moves up by the gap
		// between the header height and the top child's bottom; for example, bottom 30 and height
		// 50 give topMargin -20.
		if (nextSecPosition == firstVisibleItem + 1) {
			View childView = view.getChildAt(0);
			if (childView != null) {
				int titleHeight = handler.activity.titleLayout.getHeight();
				int bottom = childView.getBottom();
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) handler.activity.titleLayout
						.getLayoutParams();
				if (bottom < titleHeight) {
					float pushedDistance = bottom - titleHeight;
					params.topMargin = (int) pushedDistance;
					handler.activity.titleLayout.setLayoutParams(params);
				} else {
					// This check skips a needless layout pass when the margin is already zero.
					if (params.topMargin != 0) {
						params.topMargin = 0;
						handler.activity.titleLayout.setLayoutParams(params);
					}
				}
			}
		}
		handler.activity.lastFirstVisibleItem = firstVisibleItem;
	}
}
