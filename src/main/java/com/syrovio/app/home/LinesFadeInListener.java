/*
 * Waits for an animation to end, then hands the panel's queued new friends to addNewFriends; a
 * null or empty queue is skipped.
 */
package com.syrovio.app.home;

import android.view.animation.Animation;

class LinesFadeInListener implements Animation.AnimationListener {
	final TeacherFriendsPanel owner;

	LinesFadeInListener(TeacherFriendsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (owner.newFriends != null && owner.newFriends.size() > 0) {
			owner.addNewFriends(owner.newFriends);
			// Clearing the queue keeps a later animation end from adding the same friends again.
			owner.newFriends = null;
		}
	}
}
