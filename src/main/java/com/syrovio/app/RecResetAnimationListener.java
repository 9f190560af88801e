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
		// Clears both containers and animations and restores the bars before refreshViews redraws
		// the current state.
		activity.previousContainer.removeAllViews();
		activity.currentContainer.removeAllViews();
		activity.currentContainer.setVisibility(View.VISIBLE);
		activity.slideOutView.clearAnimation();
		activity.slideInView.clearAnimation();
		activity.bottomLayout.setVisibility(View.VISIBLE);
		activity.topLayout.setVisibility(View.VISIBLE);
		activity.refreshViews();
	}
}
