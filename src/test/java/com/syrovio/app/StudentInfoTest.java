/*
 * Seeds two students with two lessons each from tomorrow, one of them marked status 1, and opens
 * the students list from Mine. The status-1 student's page shows its name, but tapping the name
 * row opens no dialog. On the other student's page, name, phone and fee are each edited through
 * the row's input dialog. A ten-digit phone and a non-numeric fee are refused with a message. Each
 * accepted value must reach the backend, the page and the local database. Three lessons added from
 * the page must reuse the student, five in all, and the list must then show the new name and fee.
 */
package com.syrovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovio.app.bean.User;
import com.syrovio.app.db.AppDao;
import com.syrovio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/**
 * A student's page: name, phone and fee edits go out (20002) and show back, the form's checks,
 * a registered student's locked name, and a new course for the student from the page (J20, J21, J23).
 */
@RunWith(RobolectricTestRunner.class)
public class StudentInfoTest {

	@Test
	public void editsAStudentAndAddsACourseFromThePage() throws Exception {
		Backend backend = AppHost.backend();
		Backend.Account teacher = backend.createAccount("13800000001", "secret1", "王老师");
		Backend.Student student = Seeds.student(teacher, "李四", "13900000020", 120, LocalDate.now().plusDays(1), 2);
		// The list sorts by pinyin, which puts this status-1 student at position 1 and the other
		// student at position 0.
		Seeds.student(teacher, "孙权", "13900000021", 100, LocalDate.now().plusDays(1), 2).status = 1;
		AppHost.enter();
		AppHost.login("13800000001", "secret1");
		AppHost.tap(R.id.lv_mine);
		AppHost.tap(R.id.rl_my_students);
		UsersActivity users = AppHost.awaitScreen(UsersActivity.class);

		open(users, 1);
		assertTrue(AppHost.screen().contains("孙权"));
		AppHost.tap(R.id.rl_name);
		// The status-1 student's name is locked, so the row tap must show no dialog.
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		AppHost.tap(R.id.iv_back);

		UserInfoActivity info = open(users, 0);
		assertEquals("李四 13900000020 120", shown(info));
		edit(R.id.rl_name, "李小四");
		// Each accepted edit is awaited at the backend before the next one starts, so the requests
		// never overlap.
		AppHost.await("name saved", () -> "李小四".equals(student.name));
		edit(R.id.rl_phone, "1390000002");
		assertTrue(AppHost.screen().contains("请输入正确的手机号"));
		// The refusal leaves its dialog open; it is dismissed by hand before the next edit opens
		// another.
		ShadowDialog.getLatestDialog().dismiss();
		edit(R.id.rl_phone, "13900000022");
		AppHost.await("phone saved", () -> "13900000022".equals(student.phone));
		edit(R.id.rl_fee, "1x");
		assertTrue(AppHost.screen().contains("请输入正确的课费"));
		ShadowDialog.getLatestDialog().dismiss();
		edit(R.id.rl_fee, "130");
		AppHost.await("fee saved", () -> student.fee == 130);
		assertEquals("李小四 13900000022 130", student.name + " " + student.phone + " " + student.fee);
		assertEquals("李小四 13900000022 130", shown(info));
		// The local table must match as well, with the row found by the student's id.
		User stored = AppDao.getUsers().stream().filter(u -> u.userId == student.id).findFirst().get();
		assertEquals("李小四 13900000022 130", stored.name + " " + stored.phone + " " + stored.lessonFee);

		AppHost.tap(R.id.iv_add_new_course);
		AddUserActivity add = AppHost.awaitScreen(AddUserActivity.class);
		// The add form opened from the page is filled with the student's edited details.
		assertEquals("李小四 13900000022 130", text(add, R.id.edit_name) + " " + text(add, R.id.edit_phone) + " "
				+ text(add, R.id.edit_cfee));
		((EditText) add.findViewById(R.id.edit_count)).setText("3");
		AppHost.tap(R.id.iv_submit);
		AppHost.awaitScreen(UserInfoActivity.class);
		assertEquals(2, backend.students.size());
		// Two seeded lessons plus three added gives five, at the backend and in the local database
		// alike.
		assertEquals(5, backend.lessons.stream().filter(l -> l.studentId == student.id).count());
		assertEquals(5, AppDao.getUserLessons(student.id).size());

		AppHost.tap(R.id.iv_back);
		AppHost.awaitScreen(UsersActivity.class);
		// The screen text is the failure message; the fee appears with its per-lesson suffix.
		assertTrue(AppHost.screen(), AppHost.screen().contains("李小四") && AppHost.screen().contains("130/节"));
	}

	private static UserInfoActivity open(UsersActivity users, int position) throws Exception {
		// The row's position doubles as the id passed to the click.
		users.listView.performItemClick(users.listView.getChildAt(position), position, position);
		return AppHost.awaitScreen(UserInfoActivity.class);
	}

	private static String shown(UserInfoActivity info) {
		return text(info, R.id.tv_name) + " " + text(info, R.id.tv_phone) + " " + text(info, R.id.tv_fee);
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Opens the row's edit dialog, enters the text and confirms it. */
	private static void edit(int row, String value) throws Exception {
		AppHost.tap(row);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_name)).setText(value);
		AppHost.tap(dialog.findViewById(R.id.tv_finish));
	}
}
