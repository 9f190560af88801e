/*
 * After each edit to a free-time field, asks the activity to work out again whether its update
 * control is visible.
 */
package com.syrovio.app;

import android.text.Editable;
import android.text.TextWatcher;

class FreeTimeTextWatcher implements TextWatcher{
	final FreeTimeActivity activity;
	FreeTimeTextWatcher(FreeTimeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.refreshUpdateVisibility();
	}

}
