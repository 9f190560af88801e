/*
 * Runs on the handler's thread after CourseRefreshTask posts. It stops the timer, reads the start
 * view's text and opens the time picker at the later hour with the same minutes.
 */
package com.syrovio.app;

import android.os.Handler;
import android.os.Message;

import com.syrovio.app.util.CalendarUtil;

/**
 * Suggests a time one hour after startView's time, wrapping 23 to 0.
 */
class CourseTimeHandler extends Handler{
	final CourseUpdateTimeActivity activity;
	CourseTimeHandler(CourseUpdateTimeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.timer.cancel();
		int[] time = CalendarUtil.getTime(activity.startView.getText().toString());
		// If getTime returns null, no picker is shown. The timer is already cancelled, so nothing
		// tries again.
		if(time == null) return;
		if(time[0] >= 23){
			time[0] = 0;
		}
		else{
			time[0] += 1;
		}
		activity.timePicker.setStartTime(time[0], time[1]);
		activity.timePicker.show(
				activity.getSupportFragmentManager(), "timepicker");
		activity.timePicker.a(2);
	}
	
}
