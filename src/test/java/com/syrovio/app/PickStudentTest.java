/*
 * Seeds two students whose lessons start ten days ahead, logs in, and opens AddUserActivity with
 * type 1 and a ClassButlerInfo for 3 March next year. The form must show that day's weekday box.
 * Two rows are checked in the phone book, and the form must take the picked student's name, phone
 * and fee. Three lessons with the every-other-week toggle must then add no student and give the
 * picked one lessons 14 days apart from the chosen day.
 */
package com.syrovio.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.syrovio.app.bean.ClassButlerInfo;
import com.syrovio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/**
 * The add form as a calendar day opens it (type 1 with the day; CalendarTest opens it from the
 * calendar itself): an existing student picked from its phone book, the last one checked (J24),
 * then lessons every other week on the day's weekday (J23).
 */
@RunWith(RobolectricTestRunner.class)
public class PickStudentTest {

	@Test
	public void picksAStudentIntoTheFormAndAddsFortnightlyLessons() throws Exception {
		Backend backend = AppHost.backend();
		Backend.Account teacher = backend.createAccount("13800000001", "secret1", "王老师");
		LocalDate later = LocalDate.now().plusDays(10);
		Backend.Student picked = Seeds.student(teacher, "李四", "13900000020", 120, later, 1);
		Seeds.student(teacher, "王五", "13900000021", 90, later, 1);
		AppHost.enter();
		AppHost.login("13800000001", "secret1");
		// A fixed day next year is always later than the seeded lessons ten days from now, so the
		// two sets of dates never mix.
		LocalDate day = LocalDate.of(LocalDate.now().getYear() + 1, 3, 3);
		ClassButlerInfo info = new ClassButlerInfo();
		info.year = day.getYear();
		info.month = day.getMonthValue();
		info.day = day.getDayOfMonth();
		// getValue runs from 1 for Monday to 7 for Sunday, so the boxes array below is indexed
		// with weekday minus one.
		info.weekday = day.getDayOfWeek().getValue();
		Intent intent = new Intent(AppHost.top(), AddUserActivity.class).putExtra("type", 1).putExtra("butlerInfo", info);
		AddUserActivity add = (AddUserActivity) AppHost.start(intent);
		int[] boxes = { R.id.ll_monday, R.id.ll_tuesday, R.id.ll_wednesday, R.id.ll_thursday, R.id.ll_friday,
				R.id.ll_saturday, R.id.ll_sunday };
		assertEquals(View.VISIBLE, add.findViewById(boxes[info.weekday - 1]).getVisibility());

		AppHost.tap(R.id.iv_tel_book);
		UsersActivity book = AppHost.awaitScreen(UsersActivity.class);
		// The row at position 1 is checked first, then position 0; the form must take the one
		// checked last.
		book.listView.performItemClick(book.listView.getChildAt(1), 1, 1);
		book.listView.performItemClick(book.listView.getChildAt(0), 0, 0);
		AppHost.settle();
		AppHost.tap(R.id.tv_add_user_ok);
		AppHost.awaitScreen(AddUserActivity.class);
		// The form shows the picked student's seeded name, phone and fee of 120.
		assertEquals("李四 13900000020 120", text(R.id.edit_name) + " " + text(R.id.edit_phone) + " " + text(R.id.edit_cfee));

		((EditText) add.findViewById(R.id.edit_count)).setText("3");
		AppHost.tap(R.id.iv_weeks);
		AppHost.tap(R.id.iv_submit);
		AppHost.awaitScreen(IndexActivity.class);
		// Still two students, because picking an existing one adds lessons to it rather than
		// creating a new student.
		assertEquals(2, backend.students.size());
		StringBuilder dates = new StringBuilder();
		// The seeded lesson on the later date is filtered out, leaving only the lessons this
		// submit added, in list order.
		backend.lessons.stream().filter(l -> l.studentId == picked.id && !l.date.equals(later.toString()))
				.forEach(l -> dates.append(l.date).append(' ').append(l.sT).append('-').append(l.eT).append(' '));
		// A count of 3 with the weeks toggle gives day, day+14 and day+28; for 3 March these are
		// 3, 17 and 31 March, each at 09:00-10:00.
		assertEquals(day + " 09:00-10:00 " + day.plusDays(14) + " 09:00-10:00 " + day.plusDays(28) + " 09:00-10:00 ",
				dates.toString());
	}

	private static String text(int id) {
		return ((EditText) AppHost.top().findViewById(id)).getText().toString();
	}
}
