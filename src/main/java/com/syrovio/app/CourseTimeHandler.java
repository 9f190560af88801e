package com.syrovio.app;

import android.os.Handler;
import android.os.Message;

import com.syrovio.app.util.CalendarUtil;

/**
 * Suggests a time one hour after timeView's time, wrapping 23 to 0.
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
		int[] date = CalendarUtil.getTime(activity.timeView.getText().toString());
		// An unparsable time means no picker is shown.
		if(date == null) return;
		if(date[0] >= 23){
			date[0] = 0;
		}
		else{
			date[0] += 1;
		}
		activity.timePicker.setStartTime(date[0], date[1]);
		activity.timePicker.show(
				activity.getSupportFragmentManager(), "timepicker");
		activity.timePicker.a(2);
	}
	
}
