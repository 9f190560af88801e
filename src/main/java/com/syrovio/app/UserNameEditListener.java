/*
 * Applies a new student name from the edit dialog on UserInfoActivity; when it differs from the
 * name shown, it updates the label and saves only the name.
 */
package com.syrovio.app;

import com.syrovio.app.dialog.DialogHelper;
import com.syrovio.app.jsonBean.Json20002Bean;

class UserNameEditListener implements DialogHelper.TextCallback {
	final UserInfoActivity activity;
	
	UserNameEditListener(UserInfoActivity act) {
		activity = act;
	}
	
	@Override
	public void onResult(String name) {
		if(!activity.nameText.getText().toString().equals(name)){
			activity.nameText.setText(name);
			activity.updateBean = new Json20002Bean();
			activity.updateBean.name = name;
			activity.saveInfo(activity.updateBean);
		}
	}
}
