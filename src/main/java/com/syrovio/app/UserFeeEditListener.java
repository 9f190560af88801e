/*
 * Checks a fee entered in the edit dialog on UserInfoActivity. If the fee has changed and parses
 * as an integer, it is shown and saved.
 */
package com.syrovio.app;

import com.syrovio.app.dialog.DialogHelper;
import com.syrovio.app.handler.Notifier;
import com.syrovio.app.jsonBean.Json20002Bean;

class UserFeeEditListener implements DialogHelper.TextCallback {
	final UserInfoActivity activity;
	
	UserFeeEditListener(UserInfoActivity act) {
		activity = act;
	}
	
	@Override
	public void onResult(String fee) {
		if(!activity.feeText.getText().toString().equals(fee)){
			Integer fint = null;
			// Input that is not numeric or does not fit an int shows an alert and returns, so the
			// old fee stays on screen and nothing is saved.
			try {
				fint = Integer.parseInt(fee);
			} catch (Exception e) {
				Notifier.showAlert("请输入正确的课费", activity);
				return;
			}
			activity.feeText.setText(fee);
			activity.updateBean = new Json20002Bean();
			activity.updateBean.fee = fint;
			activity.saveInfo(activity.updateBean);
		}
	}
}
