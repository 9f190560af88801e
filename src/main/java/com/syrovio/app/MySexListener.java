/*
 * Applies a sex choice from a picker. When the label at the index differs from the shown text, it
 * sets the view and submits a new Json30001Bean. The sex sent is the index itself, counted from
 * zero, unlike the education code.
 */
package com.syrovio.app;

import com.syrovio.app.dialog.DialogHelper;
import com.syrovio.app.jsonBean.Json30001Bean;

class MySexListener implements DialogHelper.IndexCallback{
	final MyInfoActivity activity;
	MySexListener(MyInfoActivity activity){
		this.activity =activity;
	}
	
	@Override
	public void onSelect(int index) {
		if(activity.sexView.getText().toString().equals(activity.sexOptions[index])){
			
		}
		else{
			activity.sexView.setText(activity.sexOptions[index]);
			activity.profileUpdate.sex = index;
			activity.profileUpdate = new Json30001Bean();
			activity.profileUpdate.sex=index;
			activity.submitProfile(activity.profileUpdate);
		}
		
	}

}
