package com.syrovio.app;

import java.util.TimerTask;

/**
 * Posts message 0 to the activity handler from the timer thread.
 */
class FreeTimeRefreshTask extends TimerTask{
	final FreeTimeActivity activity;
	FreeTimeRefreshTask(FreeTimeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0);
	}
}
