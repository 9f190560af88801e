/*
 * Sets the name view and submits a new Json30001Bean that carries only the name. Unlike the other
 * profile listeners, the name is sent even when it is unchanged, and IndexActivity's tab flag is
 * then set to MINE.
 */
package com.syrovio.app;

import com.syrovio.app.dialog.DialogHelper;
import com.syrovio.app.finals.ClientCode;
import com.syrovio.app.jsonBean.Json30001Bean;

class MyNameListener implements DialogHelper.TextCallback{
	final MyInfoActivity activity;
	MyNameListener(MyInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResult(String text) {
		activity.nameView.setText(text);
		activity.profileUpdate = new Json30001Bean();
		activity.profileUpdate.name=text;
		activity.submitProfile(activity.profileUpdate);
		IndexActivity.setTabFlag(ClientCode.MINE);
	}

}
