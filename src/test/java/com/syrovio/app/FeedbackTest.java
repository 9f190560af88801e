/*
 * Opens feedback from Settings and checks the counter and the two refusals first: blank text, and
 * text over 200 characters, both shown in an alert dialog. A short text is then submitted, and the
 * test waits for it to reach Backend.feedback with the sender's id and for the success alert to
 * appear. alert() reads whichever dialog is currently showing.
 */
package com.syrovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Feedback from Settings: the counter follows the 200-character limit, empty or too long text is
 * refused, and a submitted text reaches the stand-in (60001) with the success alert.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Test
	public void countsRefusesEmptyTextAndSubmits() throws Exception {
		Backend backend = AppHost.backend();
		Backend.Account me = backend.createAccount("13800000009", "secret1", "钱老师");
		AppHost.enter();
		AppHost.login(me.phone, "secret1");
		AppHost.tap(R.id.lv_mine);
		AppHost.tap(R.id.rl_my_set);
		AppHost.tap(R.id.rl_feedback);
		FeedBackActivity feedback = AppHost.awaitScreen(FeedBackActivity.class);
		EditText content = (EditText) feedback.findViewById(R.id.et_content);
		TextView counter = (TextView) feedback.findViewById(R.id.tv_char);

		// Text made only of spaces counts as empty.
		content.setText("   ");
		AppHost.tap(R.id.tv_ok);
		assertEquals("请输入反馈内容", alert());
		// 201 characters leave 200 − 201 = −1, which the counter shows in red.
		content.setText(new String(new char[201]).replace('\0', '好'));
		assertEquals("-1", counter.getText().toString());
		assertEquals(Color.RED, counter.getCurrentTextColor());
		AppHost.tap(R.id.tv_ok);
		assertEquals("反馈内容不能超过200个字", alert());
		AppHost.run(1000);
		// Running one second proves that the refused text never reached the backend.
		assertTrue(backend.feedback.isEmpty());

		content.setText("日历很好用");
		// The five characters of 日历很好用 leave 200 − 5 = 195.
		assertEquals("还可以输入195个字", counter.getText().toString());
		AppHost.tap(R.id.tv_ok);
		AppHost.await("stored", () -> backend.feedback.size() == 1);
		assertEquals("日历很好用", backend.feedback.get(0).content);
		assertEquals(me.id, backend.feedback.get(0).from);
		AppHost.await("the success alert", () -> "提交成功".equals(alert()));
	}

	/** The message of the alert showing, or null. */
	private static String alert() {
		// This is null when no dialog was shown or when the latest one is already dismissed.
		TextView message = ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing() ? null
				: (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
		return message == null ? null : message.getText().toString();
	}
}
