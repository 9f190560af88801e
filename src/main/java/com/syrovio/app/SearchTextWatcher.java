/*
 * Filters the user list as the user types. Each text change hides the section title bar and
 * filters the users by the whole current text.
 */
package com.syrovio.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher{
	final UsersActivity activity;
	SearchTextWatcher(UsersActivity activity){
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.titleLayout.setVisibility(View.GONE);
		activity.filterUsers(s.toString());
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
