/*
 * Timer task that, on each run, posts message code 1 to the add-user activity's handler from the
 * timer thread.
 */
package com.syrovio.app;

import java.util.TimerTask;

class AddUserRefreshTask extends TimerTask{
	final AddUserActivity activity;
	AddUserRefreshTask(AddUserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.handler.sendEmptyMessage(1);
	}
}
