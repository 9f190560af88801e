package com.syrovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovio.app.background.AppService;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The service: the heartbeat (6) brings another teacher's push with no request of the app's own,
 * and once the heartbeat finds the app's process in the background, an alert also posts a system
 * notification.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	@Test
	public void theHeartbeatCarriesPushesAndAlertsNotifyInTheBackground() throws Exception {
		Backend backend = AppHost.backend();
		Backend.Account me = backend.createAccount("13800000006", "secret1", "周老师");
		Backend.Account other = backend.createAccount("13800000007", "secret1", "吴老师");
		// The service first asked for before any screen: the launcher's init still reads the screen.
		AppService.getInstance();
		AppHost.enter();
		// The screen density is set even though the service was created before any activity.
		assertTrue(AppService.screenDensity > 0);
		AppHost.login(me.phone, "secret1");
		AppHost.tap(R.id.lv_mine);

		// The other teacher applies to join the circle: the application waits at the stand-in.
		backend.handle(other.sid, "{\"2001\":{\"id\":" + me.id + "}}");
		AppHost.await("the application", () -> AppStorage.hasUnreadMsg());
		// The application shows as a message in the system user's chat.
		assertEquals("吴老师申请加入您的圈子", AppStorage.getChatMsgs(AppStorage.systemUserId).get(0).getMessage());
		// The tabs show it when they next resume.
		AppHost.tap(R.id.rl_my_set);
		AppHost.tap(R.id.iv_back);
		AppHost.awaitScreen(IndexActivity.class);
		assertEquals(View.VISIBLE, AppHost.top().findViewById(R.id.main_tab_four_new_tv).getVisibility());
		TextView badge = (TextView) AppHost.top().findViewById(R.id.tv_msg);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1条未读", badge.getText().toString());

		AppHost.tap(R.id.rl_my_set);
		AppHost.tap(R.id.rl_feedback);
		AppHost.awaitScreen(FeedBackActivity.class);
		NotificationManager notifications = (NotificationManager) AppHost.top().getSystemService(Context.NOTIFICATION_SERVICE);
		// The service notices the background only at its next heartbeat check, hence the wait
		// below.
		AppHost.foreground(false);
		// The heartbeat's check sets this flag.
		AppHost.await("the background found", () -> AppService.inBackground);
		((EditText) AppHost.top().findViewById(R.id.et_content)).setText("很好用");
		AppHost.tap(R.id.tv_ok);
		// The alert is known by its message view, so a loading dialog is not taken for it.
		AppHost.await("the alert", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
		assertEquals("提交成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		List<Notification> posted = shadowOf(notifications).getAllNotifications();
		// Exactly one notification is expected, carrying the alert's text and an intent to open on
		// tap.
		assertEquals(1, posted.size());
		assertEquals("提交成功", shadowOf(posted.get(0)).getContentText().toString());
		assertTrue(posted.get(0).contentIntent != null);
	}
}
