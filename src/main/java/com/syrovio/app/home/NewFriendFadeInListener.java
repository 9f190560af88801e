package com.syrovio.app.home;

import android.view.animation.Animation;

/**
 * Once the first new friend has faded in, the circle is laid out again for the new node count.
 */
class NewFriendFadeInListener implements Animation.AnimationListener {
	final TeacherFriendsPanel owner;

	NewFriendFadeInListener(TeacherFriendsPanel owner) {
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
		// There is no check of which fade ended, so every end on this listener lays the circle out
		// again.
		owner.reloadAfterRemove();
	}
}
