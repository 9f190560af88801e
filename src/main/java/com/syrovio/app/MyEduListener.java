/*
 * Applies an education choice from a picker. When the choice differs from the shown text, it
 * updates the view and submits a new profile update.
 */
package com.syrovio.app;

import com.syrovio.app.dialog.DialogHelper;
import com.syrovio.app.jsonBean.Json30001Bean;

class MyEduListener implements DialogHelper.IndexCallback{
	final MyInfoActivity activity;
	MyEduListener(MyInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onSelect(int index) {
		if(activity.eduView.getText().toString().equals(activity.degreeLevelsReordered[index])){
			
		}
		else{
			activity.eduView.setText(activity.degreeLevelsReordered[index]);
			activity.profileUpdate = new Json30001Bean();
			// Education codes start at one, so index 0 is sent as edu 1.
			activity.profileUpdate.edu=index + 1;
			activity.submitProfile(activity.profileUpdate);
		}
		
	}

}
