/*
 * Jumps the contact list to the first row whose sort letter matches the letter touched on the side
 * bar.
 */
package com.syrovio.app;

import com.syrovio.app.view.SideBar;

class ContactSideBarListener implements SideBar.OnTouchingLetterChangedListener {
	final UserContactActivity activity;
	
	ContactSideBarListener(UserContactActivity act) {
		activity = act;
	}
	
	@Override
	public void onTouchingLetterChanged(String s) {
		// 该字母首次出现的位置
		int position = activity.adapter.getPositionForSection(s
				.charAt(0));
		// A result of -1 means no contact starts with that letter, so the list stays where it is.
		if (position != -1) {
			activity.contactList.setSelection(position);
		}
	}
}
