/*
 * Keeps a floating section title above the sorted user list in step with scrolling. Whenever the
 * first visible row changes, the title takes that row's section letter and its offset goes back to
 * zero. When the next section starts at the second visible row, the title is pushed up by the
 * amount the first row's bottom has risen above the title's height. The first visible position is
 * stored on the activity so that the next call can spot a change.
 */
package com.syrovio.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

class UsersScrollListener implements AbsListView.OnScrollListener{
	final UsersActivity activity;
	UsersScrollListener(UsersActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With one user or none, the title is not touched.
		if(activity.users.size() > 1){
			int section = activity.getSectionForPosition(firstVisibleItem);
			int nextSection = activity.getSectionForPosition(firstVisibleItem + 1);
			int nextSecPosition = activity.getPositionForSection(nextSection);
			if (firstVisibleItem != activity.currentPosition) {
				// 当前所在Item位置改变后把滚动值归0
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) activity.titleLayout
						.getLayoutParams();
				layoutParams.topMargin = 0;
				activity.titleLayout.setLayoutParams(layoutParams);
				activity.catalogText.setText(activity.users.get(activity.getPositionForSection(section)).sortLetters);
			}
			if (nextSecPosition == firstVisibleItem + 1) {
				View childView = view.getChildAt(0);
				if (childView != null ) {
					int titleHeight = activity.titleLayout.getHeight();
					int bottom = childView.getBottom();
					ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) activity.titleLayout
							.getLayoutParams();
					// For example, with a title height of 40 and the first row's bottom at 25,
					// topMargin becomes -15. At a bottom of 40 or more, the margin returns to 0.
					if (bottom < titleHeight) {
						float pushedDistance = bottom - titleHeight;
						layoutParams.topMargin = (int) pushedDistance;
						activity.titleLayout
								.setLayoutParams(layoutParams);
					} else {
						if (layoutParams.topMargin != 0) {
							layoutParams.topMargin = 0;
							activity.titleLayout
									.setLayoutParams(layoutParams);
						}
					}
				}

			}
			activity.currentPosition = firstVisibleItem;
		}
		
	}

}
