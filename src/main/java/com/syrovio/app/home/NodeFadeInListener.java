package com.syrovio.app.home;

import android.view.animation.Animation;

/**
 * Chains the node fade-ins: each finished fade shows the next node.
 */
class NodeFadeInListener implements Animation.AnimationListener {
	final TeacherFriendsPanel owner;

	NodeFadeInListener(TeacherFriendsPanel owner) {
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
		// The next node starts only when this fade ends, so the fades run in sequence instead of
		// overlapping.
		owner.showNextNode();
	}
}
