/*
 * Follows the same pattern for the course address: when the preceding animation ends, the selected
 * slot's address replaces the text, which then fades in.
 */
package com.syrovio.app;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class TeacherTextFadeInSecondListener implements Animation.AnimationListener {
	final TeacherActivity activity;
	
	TeacherTextFadeInSecondListener(TeacherActivity act) {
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
		activity.courseAddressText.setText(activity.selectedSlot.address);
		// A 300 ms fade from transparent to opaque; fillAfter keeps the final opaque state.
		AlphaAnimation a = new AlphaAnimation(0f, 1f);
        a.setDuration(300);
        a.setFillAfter(true);
        activity.courseAddressText.startAnimation(a);
	}
}
