/*
 * Background countdown for the verification-code button that posts one message per second to the
 * activity's handler.
 */
package com.syrovio.app;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	final RegisterActivity activity;
	
	CountdownTask(RegisterActivity act) {
		activity = act;
	}
	
	@Override
	public void run() {
		// The loop runs while codeCounting stays true and the count is above zero; afterwards the
		// count goes back to 60 and message 1 re-enables the button.
		while(activity.codeCounting) {
			activity.countdownSeconds--;
			if(activity.countdownSeconds <= 0)
				break;
			activity.countdownHandler.sendEmptyMessage(0);
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		activity.countdownSeconds = 60;
		activity.countdownHandler.sendEmptyMessage(1);
	}
}
