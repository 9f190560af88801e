/*
 * Walks from the Mine tab to About, opens the row with the app's text, and comes back. It then
 * drives the call row twice through its confirm dialog. Cancel must leave AppHost.external empty,
 * while confirm must record exactly one ACTION_CALL intent for Content.UUX_TEL.
 */
package com.syrovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.syrovio.app.finals.Content;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** About, from Mine: its text, and the call row, which asks first and then dials Content's number. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void showsTheTextAndDialsAfterAsking() throws Exception {
		AppHost.enter();
		AppHost.tap(R.id.lv_mine);
		AppHost.tap(R.id.rl_about_our);
		AboutOurActivity about = AppHost.awaitScreen(AboutOurActivity.class);
		AppHost.tap(R.id.ll_about_uux);
		assertTrue(AppHost.screen().contains(about.getString(R.string.about_our_uux_content)));
		AppHost.tap(R.id.iv_back);
		// The back tap must return to the same About instance, with its call row still in place.
		assertTrue(AppHost.top() == about && about.findViewById(R.id.ll_tel_our) != null);

		AppHost.tap(R.id.ll_tel_our);
		Dialog ask = ShadowDialog.getLatestDialog();
		// The confirm dialog shows the number it is about to dial.
		assertEquals(Content.UUX_TEL, ((TextView) ask.findViewById(R.id.tv_phone)).getText().toString());
		AppHost.tap(ask.findViewById(R.id.ll_cancel));
		assertFalse(ask.isShowing());
		// Cancel closes the dialog and starts nothing outside the app.
		assertTrue(AppHost.external.isEmpty());
		AppHost.tap(R.id.ll_tel_our);
		AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure));
		// settle lets AppHost.step move the dial intent into external.
		AppHost.settle();
		assertEquals(1, AppHost.external.size());
		assertEquals(Intent.ACTION_CALL, AppHost.external.get(0).getAction());
		assertEquals("tel:" + Content.UUX_TEL, AppHost.external.get(0).getDataString());
	}
}
