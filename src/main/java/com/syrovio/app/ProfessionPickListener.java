/*
 * Applies the profession picked in a list dialog on MyInfoActivity and submits it as a profile
 * update.
 */
package com.syrovio.app;

import com.syrovio.app.dialog.DialogHelper;
import com.syrovio.app.jsonBean.Json30001Bean;

class ProfessionPickListener implements DialogHelper.IndexCallback {
	final MyInfoActivity activity;
	
	ProfessionPickListener(MyInfoActivity act) {
		activity = act;
	}
	
	@Override
	public void onSelect(int index) {
		// Nothing is sent if the option already shown is picked again.
		if(!activity.proView.getText().toString().equals(activity.titleOptions[index])){
			activity.proView.setText(activity.titleOptions[index]);
			activity.profileUpdate = new Json30001Bean();
			// The stored value is one-based, so the first option, index 0, is sent as 1.
			activity.profileUpdate.pro = index + 1;
			activity.submitProfile(activity.profileUpdate);
		}
	}
}
