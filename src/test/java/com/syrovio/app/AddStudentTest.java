/*
 * Logs in as a new teacher, opens the add-student form from the empty student list, and submits it
 * step by step. Each early submit must be refused with a message while the form stays on top.
 * Submitting with no weekday makes the backend refuse, and no student is created. A Sunday and
 * Wednesday plan from next March 1 must then store one student with four lessons on the backend
 * and in AppDao and show it in the list. A pushed 20001 message finally adds a second user to
 * AppStorage with the course's fee and counts.
 */
package com.syrovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import com.syrovio.app.background.AppService;
import com.syrovio.app.bean.User;
import com.syrovio.app.db.AppDao;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/** Mine → my students → add: the form's checks, then a weekly plan on Wednesdays and Sundays (J15, J23). */
@RunWith(RobolectricTestRunner.class)
public class AddStudentTest {

	/**
	 * Index 0 is Monday and index 6 is Sunday, matching getDayOfWeek().getValue() - 1, so ICONS[d]
	 * and BOXES[d] are the same weekday.
	 */
	private static final int[] ICONS = { R.id.iv_monday, R.id.iv_tuesday, R.id.iv_wednesday, R.id.iv_thursday,
			R.id.iv_friday, R.id.iv_saturday, R.id.iv_sunday };
	private static final int[] BOXES = { R.id.ll_monday, R.id.ll_tuesday, R.id.ll_wednesday, R.id.ll_thursday,
			R.id.ll_friday, R.id.ll_saturday, R.id.ll_sunday };

	@Test
	public void checksTheFormThenAddsAStudentWithAWeeklyPlan() throws Exception {
		Backend backend = AppHost.backend();
		backend.createAccount("13800000001", "secret1", "王老师");
		AppHost.enter();
		AppHost.login("13800000001", "secret1");
		AppHost.tap(R.id.lv_mine);
		AppHost.tap(R.id.rl_my_students);
		AppHost.awaitScreen(UsersActivity.class);
		// The new account has no students, so the list shows its empty text.
		assertTrue(AppHost.screen().contains("还没有学生"));
		AppHost.tap(R.id.iv_add);
		AddUserActivity add = AppHost.awaitScreen(AddUserActivity.class);

		// Today's weekday is the one chosen at first.
		int today = LocalDate.now().getDayOfWeek().getValue() - 1;
		// Only today's box may be visible; on a Wednesday today is 3 - 1 = 2, so only BOXES[2]
		// shows.
		for (int day = 0; day < 7; day++) {
			assertEquals("day " + (day + 1), day == today, add.findViewById(BOXES[day]).getVisibility() == View.VISIBLE);
		}

		// The name is still empty, so this first check is answered by an alert.
		refused("请输入正确的姓名", true);
		text(R.id.edit_name, "张三");
		// A ten-digit phone is refused; the eleven-digit one below passes.
		text(R.id.edit_phone, "1390000000");
		refused("请输入正确的手机号", true);
		text(R.id.edit_phone, "13900000002");
		// With the count left empty, the refusal comes as a toast.
		refused("总节数需设置在0～100之间", false);
		text(R.id.edit_count, "4");
		// A fee of 2001 is over the form's limit and is refused; 150 is then accepted.
		text(R.id.edit_cfee, "2001");
		refused("课时费需设置在0～2000之间", false);
		text(R.id.edit_cfee, "150");
		// With no weekday chosen the backend makes no lessons and says so.
		AppHost.tap(ICONS[today]);
		// With no day chosen, the request still reaches the backend, and its refusal toast leaves
		// the form open with no student stored.
		AppHost.tap(R.id.iv_submit);
		AppHost.await("no lessons", () -> "请选择上课时间".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(AppHost.top() == add && backend.students.isEmpty());

		AppHost.tap(R.id.iv_week);
		AppHost.tap(R.id.iv_sunday);
		Pickers.time(18, 0);
		// The end time proposed is an hour after the start.
		assertEquals(19, (int) Pickers.find(Pickers.open(TimePicker.class).getWindow().getDecorView(), TimePicker.class).getCurrentHour());
		// Each Pickers.time pair sets a chosen day's start, then its end.
		Pickers.time(19, 0);
		AppHost.tap(R.id.iv_wednesday);
		Pickers.time(7, 30);
		Pickers.time(8, 30);
		// The Wednesday row shows the start and end times one above the other.
		assertTrue(AppHost.screen().contains("07:30\n  08:30"));
		// A start date in next year's March keeps every generated lesson in the future.
		LocalDate start = LocalDate.of(LocalDate.now().getYear() + 1, 3, 1);
		AppHost.tap(R.id.tv_start_date);
		Pickers.date(start.getYear(), 3, 1);
		AppHost.tap(R.id.iv_submit);

		UsersActivity users = AppHost.awaitScreen(UsersActivity.class);
		assertEquals(1, backend.students.size());
		Backend.Student student = backend.students.get(0);
		assertEquals("张三 13900000002 150", student.name + " " + student.phone + " " + student.fee);
		Set<DayOfWeek> days = new HashSet<DayOfWeek>();
		for (Backend.Lesson lesson : backend.lessons) {
			LocalDate date = LocalDate.parse(lesson.date);
			days.add(date.getDayOfWeek());
			// Four lessons on two weekdays fit within 15 days of any start. For example, a
			// Thursday start gives Sunday +3, Wednesday +6, Sunday +10 and Wednesday +13.
			assertTrue(lesson.date, !date.isBefore(start) && date.isBefore(start.plusDays(15)));
			// Each lesson carries the times of its own weekday, not of the other one.
			assertEquals(date.getDayOfWeek() == DayOfWeek.SUNDAY ? "18:00-19:00" : "07:30-08:30", lesson.sT + "-" + lesson.eT);
		}
		assertEquals(4, backend.lessons.size());
		assertEquals(EnumSet.of(DayOfWeek.SUNDAY, DayOfWeek.WEDNESDAY), days);
		// The app's local database has the same four lessons for the new student's id.
		assertEquals(4, AppDao.getUserLessons(student.id).size());
		assertTrue(AppHost.screen(), AppHost.screen().contains("张三") && AppHost.screen().contains("总共:4"));
		assertTrue(AppHost.screen().contains("下节课:3."));
		// The list adapter holds just the one added student.
		assertEquals(1, users.adapter.getCount());

		// A new student the backend pushes (20001) comes with the fee and counts of the course.
		AppService.getInstance().getParser().dispatch("{\"20001\":{\"courseid\":77,\"teacherid\":1,\"studentid\":9002,"
				+ "\"name\":\"李四\",\"phone\":\"13900000003\",\"status\":0,\"cpay\":600,\"cfee\":150,\"czs\":4,"
				+ "\"csx\":3,\"cys\":1,\"ctype\":1}}");
		// Index 1 because the student added above is at index 0.
		User pushed = AppStorage.getMyInfo().getUsers().get(1);
		// The push maps cfee to lessonFee, cys to lessonYs, czs to lessonCount and courseid to
		// lastPayId.
		assertEquals("李四 150 1/4 77", pushed.name + " " + pushed.lessonFee + " " + pushed.lessonYs + "/" + pushed.lessonCount + " " + pushed.lastPayId);
	}

	/**
	 * Fills a field of whatever screen is on top, which is the add form here.
	 */
	private static void text(int id, String text) {
		((EditText) AppHost.top().findViewById(id)).setText(text);
	}

	/** Submits and expects the form to stay with this message, as an alert or a toast. */
	private static void refused(String message, boolean alert) throws Exception {
		// An alert must be dismissed so that the next submit is not blocked by the dialog; a toast
		// needs no clean-up.
		AppHost.tap(R.id.iv_submit);
		if (alert) {
			assertTrue(AppHost.screen(), AppHost.screen().contains(message));
			ShadowDialog.getLatestDialog().dismiss();
		} else {
			assertEquals(message, ShadowToast.getTextOfLatestToast());
		}
		// A refused submit never leaves the form.
		assertTrue(AppHost.top() instanceof AddUserActivity);
	}
}
