/*
 * Logs in, opens MyInfoActivity from the Mine tab and changes each profile field in turn. Text
 * fields go through an input dialog (enter), choice fields through a list dialog whose row is
 * matched by its text (pick), and the intro through EditTextActivity. After each change, saved
 * waits until the backend account holds the value and the app's dialog has closed, so the next tap
 * does not land on it. At the end the teacher cache, the stored profile, the Mine tab and a
 * reopened MyInfoActivity must all show the new values.
 */
package com.syrovio.app;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovio.app.cache.TeacherCache;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.backend.Backend;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Own profile: Mine → MyInfoActivity; each field goes out as 30001 and shows back. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Test
	public void eachFieldIsSavedAtTheStandInAndShowsBack() throws Exception {
		Backend backend = AppHost.backend();
		Backend.Account me = backend.createAccount("13800000012", "secret1", "张老师");
		AppHost.enter();
		AppHost.login(me.phone, me.password);
		AppHost.tap(R.id.lv_mine);
		AppHost.tap(R.id.ll_user_info);
		AppHost.awaitScreen(MyInfoActivity.class);
		// The profile loads after the screen opens, so the name is awaited before any row is
		// tapped.
		AppHost.await("profile 2000", () -> "张老师".equals(text(R.id.tv_my_name)));

		AppHost.tap(R.id.rl_my_name);
		enter("李老师");
		saved("name", () -> "李老师".equals(me.name));
		AppHost.tap(R.id.rl_sex);
		pick("男");
		// The backend keeps choice fields as numbers; these checks pin the number that each chosen
		// item must map to.
		saved("sex", () -> me.sex == 1);
		AppHost.tap(R.id.rl_school);
		enter("北京大学");
		saved("school", () -> "北京大学".equals(me.school));
		AppHost.tap(R.id.rl_exp);
		enter("数学");
		saved("exp", () -> "数学".equals(me.exp));
		AppHost.tap(R.id.rl_edu);
		pick("硕士");
		saved("edu", () -> me.edu == 2);
		AppHost.tap(R.id.rl_pro);
		pick("讲师");
		saved("pro", () -> me.pro == 3);
		AppHost.tap(R.id.rl_my_intro);
		EditTextActivity edit = AppHost.awaitScreen(EditTextActivity.class);
		((EditText) edit.findViewById(R.id.edit_content)).setText("十年教龄");
		AppHost.tap(R.id.tv_edit_text_save);
		saved("intro", () -> "十年教龄".equals(me.intro));

		// The stand-in's notice saved the shown fields into the cache and the stored profile.
		assertEquals("李老师", TeacherCache.getTeacher(me.id).getName());
		assertEquals("李老师", AppStorage.getMyInfo().getName());
		// Back on the tabs, the name label must already show the new name, with no wait.
		AppHost.tap(R.id.iv_back);
		assertEquals("李老师", text(R.id.tv_name));
		AppHost.tap(R.id.ll_user_info);
		AppHost.awaitScreen(MyInfoActivity.class);
		// Reopening the screen reads every field again; shown and views pair up by index, so both
		// arrays must keep the same order.
		String[] shown = { "李老师", "男", "北京大学", "数学", "硕士", "讲师", "十年教龄" };
		int[] views = { R.id.tv_my_name, R.id.tv_sex, R.id.tv_school, R.id.tv_exp, R.id.tv_edu, R.id.tv_pro, R.id.tv_intro };
		for (int i = 0; i < views.length; i++) {
			assertEquals(shown[i], text(views[i]));
		}
	}

	/** Waits for the stand-in to hold the value and for the app's loading dialog to close. */
	private static void saved(String what, BooleanSupplier atStandIn) throws Exception {
		AppHost.await(what, atStandIn);
		// The latest dialog at this point is the one the save opened; waiting for it to close
		// keeps the following tap off it.
		AppHost.await(what + " notice", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private static String text(int id) {
		return ((TextView) AppHost.top().findViewById(id)).getText().toString();
	}

	private static void enter(String value) throws Exception {
		// The row tap has just opened the input dialog, so the latest dialog is the one to fill.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_name)).setText(value);
		AppHost.tap(dialog.findViewById(R.id.tv_finish));
	}

	static void pick(String item) throws Exception {
		ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialogLayout);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			// Rows match on their full text, and each child of dialogLayout is read as a TextView.
			if (((TextView) row).getText().toString().equals(item)) {
				AppHost.tap(row);
				return;
			}
		}
		// No row carries that text, so the dialog offered a different list and the test fails
		// here.
		throw new AssertionError("no item " + item);
	}
}
