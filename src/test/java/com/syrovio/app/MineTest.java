/*
 * Drives the Mine tab in both login states against a backend account seeded with a 7 by 5 PNG
 * avatar. Logged out, the tab shows the login label and hides the logout row. Four account rows
 * and the share row each lead to LoginActivity, while About opens directly. After logging in on
 * the screen that share opened, the tab shows the account's name, the logout row and the
 * downloaded avatar, and each row opens its own screen; back returns to the tabs every time.
 */
package com.syrovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.app.handler.AppStorage;
import com.syrovio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * The Mine tab: logged out, its login entry and rows that ask for a login (About excepted);
 * logged in, the name, the avatar, the logout row and rows that open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

	@Test
	public void showsTheTeacherAndOpensItsRowsAskingForLoginWhenLoggedOut() throws Exception {
		Backend backend = AppHost.backend();
		Backend.Account me = backend.createAccount("13800000008", "secret1", "郑老师");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real encoded image, so the avatar check below can recognise the downloaded bitmap by
		// its width of 7.
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
		// The icon key comes from the account id, and the bytes are stored under that key, so the
		// app's image request for this account finds them.
		me.icon = me.id + ".png";
		backend.images.put(me.icon, png.toByteArray());
		AppHost.enter();
		AppHost.tap(R.id.lv_mine);
		assertEquals("登录 / 注册", ((TextView) AppHost.top().findViewById(R.id.tv_name)).getText().toString());
		assertEquals(View.GONE, AppHost.top().findViewById(R.id.rl_logon).getVisibility());
		// Each of these rows needs a login, so each tap must land on LoginActivity, and back must
		// reach IndexActivity before the next tap.
		for (int row : new int[] { R.id.ll_user_info, R.id.rl_my_students, R.id.rl_my_msg, R.id.rl_my_set }) {
			AppHost.tap(row);
			back(AppHost.awaitScreen(LoginActivity.class));
		}
		AppHost.tap(R.id.rl_about_our);
		back(AppHost.awaitScreen(AboutOurActivity.class));
		// Share also asks for a login; the login screen it opens is kept and used for the login
		// below rather than pressed back.
		AppHost.tap(R.id.rl_share);
		LoginActivity login = AppHost.awaitScreen(LoginActivity.class);

		((EditText) login.findViewById(R.id.phone_edit)).setText(me.phone);
		((EditText) login.findViewById(R.id.password_edit)).setText("secret1");
		AppHost.tap(R.id.login_icon);
		// The return to the tabs is asynchronous, so both the top screen and the stored login
		// state are awaited.
		AppHost.await("logged in", () -> AppHost.top() instanceof IndexActivity && AppStorage.isLoggedIn());
		AppHost.tap(R.id.lv_mine);
		assertEquals("郑老师", ((TextView) AppHost.top().findViewById(R.id.tv_name)).getText().toString());
		assertEquals(View.VISIBLE, AppHost.top().findViewById(R.id.rl_logon).getVisibility());
		ImageView avatar = (ImageView) AppHost.top().findViewById(R.id.iv_img);
		// The avatar arrives after the tab shows, so the test waits for a bitmap whose width
		// matches the 7-pixel image.
		AppHost.await("the avatar", () -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 7);

		AppHost.tap(R.id.ll_user_info);
		back(AppHost.awaitScreen(MyInfoActivity.class));
		AppHost.tap(R.id.rl_my_students);
		UsersActivity students = AppHost.awaitScreen(UsersActivity.class);
		// The students list must be opened with type 1; the fallback 0 would fail this check if
		// the extra were absent.
		assertEquals(1, students.getIntent().getIntExtra("type", 0));
		back(students);
		AppHost.tap(R.id.rl_my_msg);
		back(AppHost.awaitScreen(ChatListActivity.class));
		AppHost.tap(R.id.rl_my_set);
		back(AppHost.awaitScreen(SetActivity.class));
		AppHost.tap(R.id.rl_about_our);
		back(AppHost.awaitScreen(AboutOurActivity.class));
	}

	/** The device's back key, back to the tabs. */
	private static void back(Activity screen) throws Exception {
		screen.onBackPressed();
		// Waiting for the tabs, rather than only checking, lets the back transition finish before
		// the caller's next tap.
		assertTrue(AppHost.awaitScreen(IndexActivity.class) != null);
	}
}
