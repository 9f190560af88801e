/*
 * Drives the password change end to end through the UI against an in-process Backend: the form's
 * checks, then a wrong old password, then a successful change, then logout and a login with the
 * new password. Each step relies on the screen the previous one left on top, so the order of taps
 * can't be changed freely. The account object `me` is the backend's own record, so its password
 * field shows the server-side result directly.
 */
package com.syrovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.syrovio.app.db.AppDao;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Change password from Mine, Settings (its checks, a wrong old password, success), then log out
 * (the user's data cleared, the login asked for again) and log in with the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

	@Test
	public void changesThePasswordLogsOutAndLogsInWithTheNewOne() throws Exception {
		Backend backend = AppHost.backend();
		Backend.Account me = backend.createAccount("13800000004", "secret1", "赵老师");
		AppHost.enter();
		AppHost.login(me.phone, "secret1");
		AppHost.tap(R.id.lv_mine);
		AppHost.tap(R.id.rl_my_set);
		AppHost.awaitScreen(SetActivity.class);
		AppHost.tap(R.id.rl_update_pas);
		UpdatePassActivity update = AppHost.awaitScreen(UpdatePassActivity.class);
		EditText old = (EditText) update.findViewById(R.id.old_password);
		EditText fresh = (EditText) update.findViewById(R.id.new_password);
		EditText again = (EditText) update.findViewById(R.id.new_password_check);

		// With all three fields empty, the old and new fields are flagged as required, while the
		// confirmation field gets no error as long as the new one is empty.
		AppHost.tap(R.id.tv_ok);
		assertEquals(update.getString(R.string.error_field_required), old.getError());
		assertEquals(update.getString(R.string.error_field_required), fresh.getError());
		assertNull(again.getError());
		// Both "abc" and "new#pass" get error_invalid_password here, even though the new password
		// and its repeat match.
		old.setText("abc");
		fresh.setText("new#pass");
		again.setText("new#pass");
		AppHost.tap(R.id.tv_ok);
		assertEquals(update.getString(R.string.error_invalid_password), old.getError());
		assertEquals(update.getString(R.string.error_invalid_password), fresh.getError());
		// Now the new passwords are accepted but differ, so only the confirmation is flagged; no
		// toast has appeared yet, so nothing was answered by the backend.
		fresh.setText("newpass2");
		again.setText("newpass3");
		AppHost.tap(R.id.tv_ok);
		assertEquals(update.getString(R.string.error_pass_noequals), again.getError());
		assertNull(ShadowToast.getTextOfLatestToast());

		// The backend refuses the wrong old password, and its reply comes back as a toast, so it
		// has to be awaited rather than asserted at once.
		old.setText("secret9");
		again.setText("newpass2");
		AppHost.tap(R.id.tv_ok);
		AppHost.await("the stand-in's notice", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(AppHost.top() instanceof UpdatePassActivity);
		// Only the old field changes; the new password and its repeat still hold newpass2 from the
		// steps above.
		old.setText("secret1");
		AppHost.tap(R.id.tv_ok);
		AppHost.awaitScreen(SetActivity.class);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("newpass2", me.password);

		// Log out: Mine, the logout row, then the dialog's confirming button.
		AppHost.tap(R.id.iv_back);
		AppHost.awaitScreen(IndexActivity.class);
		AppHost.tap(R.id.rl_logon);
		// In this dialog the confirming button is negativeB, not positiveB.
		AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.negativeB));
		AppHost.awaitScreen(LoginActivity.class);
		// Logging out clears both the login flag and the stored profile.
		assertFalse(AppStorage.isLoggedIn());
		assertNull(AppDao.getMyInfo());
		AppHost.tap(R.id.login_back);
		AppHost.awaitScreen(IndexActivity.class);
		AppHost.tap(R.id.lv_mine);
		// While logged out, Mine hides its logout row.
		assertEquals(View.GONE, AppHost.top().findViewById(R.id.rl_logon).getVisibility());
		// Opening the circle tab without a login brings up LoginActivity.
		AppHost.tap(R.id.lv_teacherClicle);
		AppHost.awaitScreen(LoginActivity.class);

		EditText phone = (EditText) AppHost.top().findViewById(R.id.phone_edit);
		EditText password = (EditText) AppHost.top().findViewById(R.id.password_edit);
		phone.setText(me.phone);
		password.setText("secret1");
		AppHost.tap(R.id.login_icon);
		// The old password is refused now.
		AppHost.await("the old password refused", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		password.setText("newpass2");
		AppHost.tap(R.id.login_icon);
		AppHost.await("logged in", () -> AppHost.top() instanceof IndexActivity && AppStorage.isLoggedIn());
	}
}
