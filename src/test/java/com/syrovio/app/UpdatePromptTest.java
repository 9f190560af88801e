/*
 * Raises the backend's reported version to code 2, name "2.0", launches the app and waits for the
 * update dialog. The test checks the dialog's title and message, taps its positive button, and
 * expects an ACTION_VIEW intent for the backend's apk URL among the intents handed outside the
 * app.
 */
package com.syrovio.app;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.syrovio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A newer version at the stand-in: the status report draws 1700, whose prompt hands the download to the system. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {

	@Test
	public void aNewerVersionIsOfferedAndConfirmingHandsTheDownloadToTheSystem() throws Exception {
		Backend backend = AppHost.backend();
		// Set before launch so that the first status report already carries the new version.
		backend.versionCode = 2;
		backend.versionName = "2.0";
		AppHost.launch();
		// Polled because the dialog only appears after the asynchronous reply arrives.
		AppHost.await("the prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("新版本 2.0", ((TextView) prompt.findViewById(R.id.title)).getText().toString());
		assertEquals("修正了一些问题", ((TextView) prompt.findViewById(R.id.message)).getText().toString());

		AppHost.tap(prompt.findViewById(R.id.positiveB));
		AppHost.await("the download handed to the system", () -> !AppHost.external.isEmpty());
		Intent download = AppHost.external.get(0);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The apk URL is the backend url with "/portal" replaced by "/app.apk".
		assertEquals(backend.url().replace("/portal", "/app.apk"), download.getDataString());
	}
}
