package com.syrovio.app;

import android.view.animation.Animation;

/**
 * Counts the recommended heads that have slid in; the names are shown once the last one arrives.
 */
class FriendsInAnimationListener implements Animation.AnimationListener {
	final TeacherRecActivity activity;

	FriendsInAnimationListener(TeacherRecActivity act) {
		activity = act;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The names appear only when the count exactly equals friendMap.size(). recCount must
		// start at or below that, or the names never appear.
		activity.recCount++;
		if (activity.recCount == TeacherRecActivity.friendMap.size()) {
			activity.showFriendNames();
		}
	}
}
