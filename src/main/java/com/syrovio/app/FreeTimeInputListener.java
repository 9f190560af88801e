/*
 * Turns the text from a dialog into a CREATE_COURSE_PARAMS request and sends it through
 * LoadingController.
 */
package com.syrovio.app;

import com.syrovio.app.dialog.DialogHelper;
import com.syrovio.app.dialog.LoadingController;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.jsonBean.Json30006Bean;

class FreeTimeInputListener implements DialogHelper.TextCallback{
	final FreeTimeActivity activity;
	FreeTimeInputListener(FreeTimeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResult(String text) {
		// The text must be "address|index", and the pipe is escaped because split takes a regex.
		// For example, "Room 2|3" gives the address "Room 2" and the index 3. Text without "|"
		// throws ArrayIndexOutOfBoundsException, and a non-numeric index throws
		// NumberFormatException.
		String[] data = text.split("\\|");
		String address = data[0];
		int addressIndex = Integer.parseInt(data[1]);
		LoadingController loading = new LoadingController(
				activity,ServiceCode.CREATE_COURSE_PARAMS,new Json30006Bean(
						address,addressIndex));
		loading.showLoading("正在努力加载中..");
	}
	
}
