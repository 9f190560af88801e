/*
 * Handles the add-user timer's message on the handler's thread. It stops the timer, then opens the
 * time picker at one hour past the start course's time.
 */
package com.syrovio.app;

import android.os.Handler;
import android.os.Message;

import com.syrovio.app.util.CalendarUtil;

class AddUserTimeHandler extends Handler{
	final AddUserActivity activity;
	AddUserTimeHandler(AddUserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.scheduleTimer.cancel();
		int[] time = CalendarUtil.getTime(activity.startCourse.getTimeStr());
		// The hour wraps past midnight and the minutes are kept. For example, 23:30 gives 0:30 and
		// 9:15 gives 10:15.
		if(time[0] >= 23){
			time[0] = 0;
		}
		else{
			time[0] += 1;
		}
		activity.timePickerDialog.setStartTime(time[0], time[1]);
		activity.timePickerDialog.show(
				activity.getSupportFragmentManager(), "timepicker");
		activity.timePickerDialog.a(2);
	}
	
}
