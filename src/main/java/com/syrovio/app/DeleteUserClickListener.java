/*
 * Confirm button for deleting a user. It dismisses the dialog, sends a DEL_USER request with the
 * bean's id through LoadingController and shows "Deleting..." while the request runs.
 */
package com.syrovio.app;

import android.content.DialogInterface;

import com.syrovio.app.bean.UserBean;
import com.syrovio.app.dialog.LoadingController;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.jsonBean.Json20010Bean;

class DeleteUserClickListener implements android.content.DialogInterface.OnClickListener{
	private final UserBean bean;
	final UsersActivity activity;
	DeleteUserClickListener(UsersActivity activity,UserBean bean){
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		LoadingController loading = new LoadingController(activity, ServiceCode.DEL_USER, new Json20010Bean(bean.id));
		loading.showLoading("删除中...");
	}

}
