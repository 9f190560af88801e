/*
 * Applies the experience text that was entered. When it differs from what is shown, it sets the
 * view and submits a new Json30001Bean with only exp filled in; unchanged text sends nothing.
 */
package com.syrovio.app;

import com.syrovio.app.dialog.DialogHelper;
import com.syrovio.app.jsonBean.Json30001Bean;

class MyExpListener implements DialogHelper.TextCallback{
	final MyInfoActivity activity;
	MyExpListener(MyInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResult(String text) {
		if(activity.expView.getText().toString().equals(text)){
			
		}
		else{
			activity.expView.setText(text);
			activity.profileUpdate = new Json30001Bean();
			activity.profileUpdate.exp=text;
			activity.submitProfile(activity.profileUpdate);
		}
		
	}

}
