/*
 * Timer task that posts message code 0 to the course update-time activity's handler from the timer
 * thread.
 */
package com.syrovio.app;

import java.util.TimerTask;

class CourseRefreshTask extends TimerTask{
	final CourseUpdateTimeActivity activity;
	CourseRefreshTask(CourseUpdateTimeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0);
	}
}
