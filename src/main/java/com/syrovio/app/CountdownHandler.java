/*
 * Updates the get-code button of RegisterActivity on the main thread for CountdownTask. Message 0
 * shows the remaining seconds; message 1 restores the original label and makes the button
 * clickable again.
 */
package com.syrovio.app;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
	final RegisterActivity activity;
	
	CountdownHandler(RegisterActivity act) {
		activity = act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.getCodeButton.setText(activity.countdownSeconds + activity.getString(R.string.getCodeAgainSecond));
			break;
		case 1:
			activity.getCodeButton.setText(activity.getString(R.string.register_get_identifyingcode));
			activity.getCodeButton.setClickable(true);
			break;
		default:
			break;
		}
	}
}
