/*
 * Animation listener for TeacherActivity: when the previous animation on the course time text
 * ends, it puts in the selected slot's time and fades the text back in.
 */
package com.syrovio.app;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class TeacherTextFadeInListener implements Animation.AnimationListener {
	final TeacherActivity activity;
	
	TeacherTextFadeInListener(TeacherActivity act) {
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
		activity.courseTimeText.setText(activity.selectedSlot.time);
		// A 300 ms fade from fully transparent to opaque, held at its end state by fillAfter.
		AlphaAnimation a = new AlphaAnimation(0f, 1f);
        a.setDuration(300);
        a.setFillAfter(true);
        activity.courseTimeText.startAnimation(a);
	}
}
