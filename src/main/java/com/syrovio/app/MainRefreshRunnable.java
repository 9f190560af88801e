/*
 * Runnable whose run calls the main activity's enterApp.
 */
package com.syrovio.app;

class MainRefreshRunnable implements Runnable{
	final MainActivity activity;
	MainRefreshRunnable(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.enterApp();
	}
}
