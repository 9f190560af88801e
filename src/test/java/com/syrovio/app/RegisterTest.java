/*
 * Walks registration from the teacher circle tab through LoginActivity to RegisterActivity and
 * RegisterPassActivity against the backend. The phone field refuses a short number before any
 * request. A taken phone brings back the backend's notice and restores the code button. A free
 * phone starts the countdown and gets a code. A malformed code fails locally and a wrong one at
 * the backend. The password step refuses three malformed passwords and a mismatched repeat, and
 * the right pair creates the account and logs it in, with its id and sid stored by the app.
 */
package com.syrovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.syrovio.app.handler.AppStorage;
import com.syrovio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Register: a code for the phone (counting down, refused for a taken phone), the code checked
 * (a wrong one refused), a password typed twice, and the new account logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Test
	public void registersWithTheSmsCodeAndEntersLoggedIn() throws Exception {
		Backend backend = AppHost.backend();
		backend.createAccount("13800000002", "secret1", "李老师");
		AppHost.enter();
		AppHost.tap(R.id.lv_teacherClicle);
		AppHost.awaitScreen(LoginActivity.class);
		AppHost.tap(R.id.register_icon);
		RegisterActivity register = AppHost.awaitScreen(RegisterActivity.class);
		EditText phone = (EditText) register.findViewById(R.id.register_phone_edit);
		EditText code = (EditText) register.findViewById(R.id.identifyingcode_edit);
		Button getCode = (Button) register.findViewById(R.id.get_identifyingcode_button);
		String getCodeLabel = register.getString(R.string.register_get_identifyingcode);

		// Seven digits are refused on the spot, with no countdown, so the button stays clickable.
		phone.setText("1380000");
		AppHost.tap(getCode);
		assertEquals(register.getString(R.string.error_invalid_phone), phone.getError());
		assertTrue(getCode.isClickable());

		// A taken phone: the stand-in's notice, and the countdown stops.
		phone.setText("13800000002");
		// The taken phone is sent to the backend; once its refusal arrives, the countdown must be
		// undone and the original label restored.
		AppHost.tap(getCode);
		AppHost.await("the notice", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		AppHost.await("the button back", () -> getCode.isClickable() && getCodeLabel.contentEquals(getCode.getText()));

		phone.setText("13800000003");
		AppHost.tap(getCode);
		// A valid phone disables the button at once, before any reply comes back.
		assertFalse(getCode.isClickable());
		AppHost.await("the code sent", () -> backend.smsCode("13800000003") != null);
		// After 1.5 seconds of clock, removing the label's suffix leaves the seconds remaining,
		// which must lie between 51 and 58.
		AppHost.run(1500);
		int seconds = Integer.parseInt(getCode.getText().toString().replace(register.getString(R.string.getCodeAgainSecond), ""));
		assertTrue(seconds < 59 && seconds > 50);

		// Five digits fail the app's own check, with no request sent.
		code.setText("12345");
		AppHost.tap(R.id.register_button);
		assertEquals(register.getString(R.string.error_invalid_identifyingcode), code.getError());
		String sms = backend.smsCode("13800000003");
		// Picks a code that is certain to differ from the real one: 111111 if the real code is
		// 000000, otherwise 000000.
		code.setText(sms.equals("000000") ? "111111" : "000000");
		AppHost.tap(R.id.register_button);
		AppHost.await("the wrong code refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Another second of clock shows that the refusal leaves the user on the register screen.
		AppHost.run(1000);
		assertTrue(AppHost.top() instanceof RegisterActivity);

		code.setText(sms);
		AppHost.tap(R.id.register_button);
		RegisterPassActivity pass = AppHost.awaitScreen(RegisterPassActivity.class);
		// Once the code passes, the register screen is destroyed as the password screen opens.
		assertTrue(register.isDestroyed());
		EditText password = (EditText) pass.findViewById(R.id.register_password);
		EditText again = (EditText) pass.findViewById(R.id.register_password_check);
		// Each of these three passwords breaks the password rules even when repeated exactly; the
		// assertion message names the case that fails.
		for (String refused : new String[] { "abc12", "abcdefgh12345678", "abc_1234" }) {
			password.setText(refused);
			again.setText(refused);
			AppHost.tap(R.id.register_pass_button);
			assertEquals(refused, pass.getString(R.string.error_invalid_password), password.getError());
		}
		password.setText("secret12");
		again.setText("secret13");
		AppHost.tap(R.id.register_pass_button);
		// A valid password with a different repeat gets the mismatch error on the repeat field and
		// stays on this screen.
		assertEquals(pass.getString(R.string.error_pass_noequals), again.getError());
		assertTrue(AppHost.top() instanceof RegisterPassActivity);

		again.setText("secret12");
		AppHost.tap(R.id.register_pass_button);
		AppHost.await("registered and logged in", () -> AppHost.top() instanceof IndexActivity && AppStorage.isLoggedIn());
		Backend.Account account = backend.account("13800000003");
		assertNotNull(account);
		assertEquals("secret12", account.password);
		assertEquals(account.id, AppStorage.getMyInfo().getId());
		// The app's stored user key must equal the sid the backend gave the new account.
		assertEquals(account.sid, AppStorage.getUserKey());
	}
}
