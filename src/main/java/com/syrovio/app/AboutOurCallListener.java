/*
 * Callback for a DialogHelper text dialog shown by AboutOurActivity; when the dialog reports a
 * result, it places a phone call.
 */
package com.syrovio.app;

import android.content.Intent;
import android.net.Uri;

import com.syrovio.app.dialog.DialogHelper;
import com.syrovio.app.finals.Content;

class AboutOurCallListener implements DialogHelper.TextCallback {
	final AboutOurActivity activity;
	
	AboutOurCallListener(AboutOurActivity act) {
		activity = act;
	}
	
	@Override
	public void onResult(String result) {
		// The result string is ignored, and ACTION_CALL dials the number from Content directly
		// instead of opening the dialer.
		Intent dialIntent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + Content.UUX_TEL));
		activity.startActivity(dialIntent);
	}
}
