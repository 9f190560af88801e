/*
 * Single-choice selection for the contact list in UserContactActivity: tapping a row checks it and
 * unchecks every other row.
 */
package com.syrovio.app;

import android.view.View;
import android.widget.AdapterView;

import com.syrovio.app.bean.UserPhoneBean;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final UserContactActivity activity;
	
	ContactItemClickListener(UserContactActivity act) {
		activity = act;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		UserPhoneBean bean = activity.adapter
				.getContact(position);
		// Null beans and rows whose contact already exists cannot be selected, so the tap is
		// ignored and the list is not redrawn.
		if (bean != null && !bean.exist) {
			activity.adapter.uncheckOthers(position);
			bean.setCheck();
			activity.adapter.notifyDataSetChanged();
		}
	}
}
