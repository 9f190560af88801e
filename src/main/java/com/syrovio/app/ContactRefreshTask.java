/*
 * Timer task that moves its work onto the main thread by posting an empty message to the
 * activity's handler.
 */
package com.syrovio.app;

import java.util.TimerTask;

class ContactRefreshTask extends TimerTask {
	final UserContactActivity activity;
	
	ContactRefreshTask(UserContactActivity act) {
		activity = act;
	}
	
	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0);
	}
}
