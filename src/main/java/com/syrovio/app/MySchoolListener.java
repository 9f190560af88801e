/*
 * Applies the school name that was entered. When it differs from the shown text, it sets the view
 * and submits a new Json30001Bean holding the school; unchanged text sends nothing.
 */
package com.syrovio.app;

import com.syrovio.app.dialog.DialogHelper;
import com.syrovio.app.jsonBean.Json30001Bean;

class MySchoolListener implements DialogHelper.TextCallback{
	final MyInfoActivity activity;
	MySchoolListener(MyInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResult(String text) {
		if(activity.schoolView.getText().toString().equals(text)){
			
		}
		else{
			activity.schoolView.setText(text);
			activity.profileUpdate.school = text;
			activity.profileUpdate = new Json30001Bean();
			activity.profileUpdate.school=text;
			activity.submitProfile(activity.profileUpdate);
		}
		
	}

}
