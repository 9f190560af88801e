/*
 * Runs after FreeTimeRefreshTask posts. It stops the timer and opens the time picker one hour
 * after the begin time, keeping the minutes and wrapping hour 23 to 0.
 */
package com.syrovio.app;

import android.os.Handler;
import android.os.Message;

import com.syrovio.app.util.CalendarUtil;

class FreeTimeHandler extends Handler{
	final FreeTimeActivity activity;
	FreeTimeHandler(FreeTimeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.timer.cancel();
		int[] time = CalendarUtil.getTime(activity.beginTimeView.getText().toString());
		// If getTime returns null, the picker is left closed.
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
