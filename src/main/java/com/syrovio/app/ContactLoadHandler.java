/*
 * Main-thread handler that builds the phone contact list once ContactRefreshTask posts its
 * message. It then sorts the list, sets the adapter and attaches the sticky section header.
 */
package com.syrovio.app;

import android.os.Handler;
import android.os.Message;

import com.syrovio.app.adapter.PhoneContactAdapter;

import java.util.Collections;

class ContactLoadHandler extends Handler {
	final UserContactActivity activity;
	
	ContactLoadHandler(UserContactActivity act) {
		activity = act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The timer is cancelled first so the task does not post again and rebuild the list over
		// and over.
		activity.timer.cancel();
		activity.phoneContacts = activity.loadPhoneContacts();
		Collections.sort(activity.phoneContacts, activity.pinyinComparator);
		activity.adapter = new PhoneContactAdapter(activity, activity.phoneContacts);
		activity.contactList.setAdapter(activity.adapter);
		// The scroll listener reaches the activity through this handler.
		activity.contactList
				.setOnScrollListener(new ContactScrollListener(this));
	}
}
