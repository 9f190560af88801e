/*
 * Logs in through the form that the circle entry opens while logged out. Empty fields, then a
 * ten-digit phone with a three-letter password, each set field errors without a toast. A wrong
 * password brings the Backend's notice and keeps the login screen, and the right one reaches
 * IndexActivity with the session id stored. The kept session then fetches the profile and the
 * synced students, read from TeacherCache and AppStorage. A message fed straight to the parser
 * shows that a teacher without a course is still cached.
 */
package com.syrovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.syrovio.app.background.AppService;
import com.syrovio.app.cache.TeacherCache;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in: the form's checks, a wrong password, then the session, the profile and the sync. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void logsInKeepsTheSessionAndFillsTheStore() throws Exception {
		Backend backend = AppHost.backend();
		Backend.Account me = backend.createAccount("13800000001", "secret1", "王老师");
		// This gives the teacher one student, 小明, whom the sync is later checked for.
		backend.handle(me.sid, "{\"80001\":{\"name\":\"小明\",\"phone\":\"13900000001\",\"fee\":100,\"sDate\":\"2030-01-07\","
				+ "\"cycle\":1,\"count\":2,\"cycleV\":[{\"v\":1,\"sT\":\"09:00\",\"eT\":\"10:00\"}]}}");
		AppHost.enter();
		AppHost.tap(R.id.lv_teacherClicle);
		LoginActivity login = AppHost.awaitScreen(LoginActivity.class);
		EditText phone = (EditText) login.findViewById(R.id.phone_edit);
		EditText password = (EditText) login.findViewById(R.id.password_edit);

		AppHost.tap(R.id.login_icon);
		assertEquals(login.getString(R.string.error_field_required), phone.getError());
		assertEquals(login.getString(R.string.error_field_required), password.getError());
		// Both values are rejected in the form, since no toast appears.
		phone.setText("1380000000");
		password.setText("abc");
		AppHost.tap(R.id.login_icon);
		assertEquals(login.getString(R.string.error_invalid_phone), phone.getError());
		assertEquals(login.getString(R.string.error_invalid_password), password.getError());
		assertNull(ShadowToast.getTextOfLatestToast());

		phone.setText(me.phone);
		password.setText("wrong1");
		AppHost.tap(R.id.login_icon);
		AppHost.await("the stand-in's notice", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Another second of clock shows that the failed login does not move on to IndexActivity
		// later.
		AppHost.run(1000);
		assertTrue(AppHost.top() instanceof LoginActivity);
		assertTrue(!AppStorage.isLoggedIn());

		password.setText(me.password);
		AppHost.tap(R.id.login_icon);
		AppHost.await("logged in", () -> AppHost.top() instanceof IndexActivity && AppStorage.isLoggedIn());
		// The kept user key is the account's session id in the Backend.
		assertEquals(me.sid, AppStorage.getUserKey());
		// The profile (2000) and the sync (10007) answer only to the kept session.
		AppHost.await("profile and sync", () -> TeacherCache.getTeacher(me.id) != null
				&& AppStorage.getMyInfo().getUsers().size() == 1);
		assertEquals("王老师", TeacherCache.getTeacher(me.id).getName());
		assertEquals("小明", AppStorage.getMyInfo().getUsers().get(0).name);

		// A teacher with no course is cached all the same, with none set up.
		AppService.getInstance().getParser().dispatch("{\"2000\":{\"name\":\"赵老师\",\"icon\":\"\",\"edu\":\"\","
				+ "\"pro\":\"\",\"exp\":\"\",\"school\":\"\",\"active\":0,\"praise\":0,\"id\":9001,\"attention\":false,"
				+ "\"sex\":1,\"intro\":\"\",\"phone\":\"13800000009\",\"friend\":[]}}");
		assertEquals(0, TeacherCache.getTeacher(9001).getCourse().id);
	}
}
