/*
 * Logs in, opens the share board from the Mine tab, and checks that the board's target list offers
 * every value of the platform enum h, read from each row's tag. Tapping the wechat target must
 * close the board within the tap and leave IndexActivity on top.
 */
package com.syrovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syrovio.app.wxapi.SharePopupWindow;
import com.umeng.socialize.bean.h;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.EnumSet;
import java.util.Set;

/**
 * Share the app from Mine: the share board offers the platforms ShareHelper configures; a chosen
 * one posts through the share service, whose result closes the board.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Test
	public void theBoardOffersThePlatformsAndClosesOnTheResult() throws Exception {
		AppHost.backend().createAccount("13800000010", "secret1", "冯老师");
		AppHost.enter();
		AppHost.login("13800000010", "secret1");
		AppHost.tap(R.id.lv_mine);
		AppHost.tap(R.id.rl_share);
		// The board is a popup window, not an activity, so it is found as the application's latest
		// popup.
		PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(board instanceof SharePopupWindow && board.isShowing());
		ViewGroup targets = (ViewGroup) board.getContentView().findViewById(R.id.lv_share);
		Set<h> offered = EnumSet.noneOf(h.class);
		for (int i = 0; i < targets.getChildCount(); i++) {
			// Each row's tag is read as an h value; collecting into an EnumSet ignores order and
			// duplicates.
			offered.add((h) targets.getChildAt(i).getTag());
		}
		assertEquals(EnumSet.allOf(h.class), offered);

		AppHost.tap(board.getContentView().findViewById(R.id.wechat));
		// The share result closes the board within the tap itself, with no wait.
		assertFalse(board.isShowing());
		assertTrue(AppHost.top() instanceof IndexActivity);
	}
}
