package com.syrovio.app;

import android.view.View;
import android.view.animation.Animation;

class RecResetAnimationListener implements Animation.AnimationListener {
	final TeacherRecActivity activity;
	
	RecResetAnimationListener(TeacherRecActivity act) {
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
		// Clears the heads and names and their slide-out, and restores the refresh labels hidden
		// by the pull, before animateFriendsIn shows the new recommendations.
		activity.friendsLayout.removeAllViews();
		activity.friendsNameLayout.removeAllViews();
		activity.friendsNameLayout.setVisibility(View.VISIBLE);
		activity.friendsLayout.clearAnimation();
		activity.friendsNameLayout.clearAnimation();
		activity.refreshLeftLabel.setVisibility(View.VISIBLE);
		activity.refreshRightLabel.setVisibility(View.VISIBLE);
		activity.animateFriendsIn();
	}
}
