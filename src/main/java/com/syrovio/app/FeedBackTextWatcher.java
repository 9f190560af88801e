/*
 * Keeps the feedback screen's counter in step with a 200-character limit and stores the remaining
 * count on the activity after each edit.
 */
package com.syrovio.app;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class FeedBackTextWatcher implements TextWatcher{
	final FeedBackActivity activity;
	private CharSequence text;
	FeedBackTextWatcher(FeedBackActivity activity){
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Keeps the latest text so that afterTextChanged can measure it; this callback must run
		// before that one.
		text = s;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// For example, 180 characters give 20 and the grey text "20 more characters allowed". 205
		// characters give -5, shown as "-5" in red.
		activity.remainingCount = 200 - text.length();
		if(activity.remainingCount >= 0){
			activity.countText.setText("还可以输入" + (200 - text.length()) + "个字");	
			// Back within the limit, the counter takes the layout's grey again.
			activity.countText.setTextColor(0xff999999);
		}
		else{
			activity.countText.setText((200 - text.length()) + "");
			activity.countText.setTextColor(Color.RED);
		}
		
	}

}
