/*
 * When the dialog is confirmed, sends a COURSE_OK request for the current lesson's id through
 * LoadingController, passes the activity's okIcon and shows "Sending class command...".
 */
package com.syrovio.app;

import com.syrovio.app.dialog.DialogHelper;
import com.syrovio.app.dialog.LoadingController;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.jsonBean.Json5008Bean;

class LessonCommandListener implements DialogHelper.TextCallback{
	final LessonInfoActivity activity;
	LessonCommandListener(LessonInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResult(String text) {
		LoadingController loading = new LoadingController(
				activity,ServiceCode.COURSE_OK,new Json5008Bean(activity.lesson.getId()),activity.okIcon);
		loading.showLoading("正在发送上课指令中....");
		
	}

}
