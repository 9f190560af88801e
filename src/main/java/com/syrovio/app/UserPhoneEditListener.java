/*
 * Applies a new phone number from the edit dialog on UserInfoActivity, saving only the phone field
 * when it has changed.
 */
package com.syrovio.app;

import com.syrovio.app.dialog.DialogHelper;
import com.syrovio.app.handler.Notifier;
import com.syrovio.app.jsonBean.Json20002Bean;

class UserPhoneEditListener implements DialogHelper.TextCallback {
	final UserInfoActivity activity;
	
	UserPhoneEditListener(UserInfoActivity act) {
		activity = act;
	}
	
	@Override
	public void onResult(String phone) {
		if(!activity.phoneText.getText().toString().equals(phone)){
			// Only the length is checked: exactly 11 characters is accepted, and anything else,
			// including null, shows an alert.
			if(phone != null && phone.length() == 11){
				activity.phoneText.setText(phone);
				activity.updateBean = new Json20002Bean();
				activity.updateBean.phone = phone;
				activity.saveInfo(activity.updateBean);
			}else{
				Notifier.showAlert("请输入正确的手机号", activity);
			}
		}
	}
}
