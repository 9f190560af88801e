/*
 * Opens a student's course management and checks three things in turn: the unused lessons, the
 * paged purchase history, and moving two chosen lessons to a new date and time. The data comes
 * from PAGE_SIZE + 1 seedings of one student, so the history needs exactly two pages. After the
 * move, the test compares the backend's lessons, the on-screen list and the local database, which
 * all have to agree on which lessons moved.
 */
package com.syrovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.app.bean.CourseBean;
import com.syrovio.app.bean.Lesson;
import com.syrovio.app.db.AppDao;
import com.syrovio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/**
 * A student's course management: the lessons, the purchase history by pages (80020) until none
 * remain, and new times for chosen lessons (80002) (J22, K25-K27).
 */
@RunWith(RobolectricTestRunner.class)
public class CourseManageTest {

	@Test
	public void listsLessonsPagesPurchasesAndMovesLessons() throws Exception {
		Backend backend = AppHost.backend();
		Backend.Account teacher = backend.createAccount("13800000001", "secret1", "王老师");
		Backend.Student student = null;
		// Each call seeds the same student again, with a date i + 1 days ahead. The hard-coded 21s
		// below hold only while PAGE_SIZE is 20.
		for (int i = 0; i < Backend.PAGE_SIZE + 1; i++) {
			student = Seeds.student(teacher, "李四", "13900000020", 120, LocalDate.now().plusDays(i + 1), 1);
		}
		AppHost.enter();
		AppHost.login("13800000001", "secret1");
		AppHost.tap(R.id.lv_mine);
		AppHost.tap(R.id.rl_my_students);
		UsersActivity users = AppHost.awaitScreen(UsersActivity.class);
		users.listView.performItemClick(users.listView.getChildAt(0), 0, 0);
		AppHost.awaitScreen(UserInfoActivity.class);
		AppHost.tap(R.id.rl_course_manager);
		CourseManageActivity manage = AppHost.awaitScreen(CourseManageActivity.class);
		// There is one unused lesson per seeding call, so 21 in all.
		assertEquals(21, manage.notUseAdapter.getCount());

		AppHost.tap(R.id.ll_right);
		ExpandableListView history = (ExpandableListView) manage.findViewById(R.id.elv_all_class);
		AppHost.await("first page", () -> history.getExpandableListAdapter() != null
				&& history.getExpandableListAdapter().getGroupCount() == Backend.PAGE_SIZE);
		// Selecting the second-to-last row brings the end of the list into view, which loads the
		// next page; the 21st purchase arrives with it.
		history.setSelection(history.getCount() - 2);
		AppHost.await("second page", () -> history.getExpandableListAdapter().getGroupCount() == 21);
		// There are no more pages now, so after 1500 ms of running the count is still 21.
		history.setSelection(history.getCount() - 2);
		AppHost.run(1500);
		assertEquals(21, history.getExpandableListAdapter().getGroupCount());
		history.expandGroup(0);
		assertEquals(1, history.getExpandableListAdapter().getChildrenCount(0));

		AppHost.tap(R.id.ll_left);
		AppHost.tap(R.id.tv_edit);
		// With no lesson chosen, the button shows a prompt dialog instead of opening the time
		// screen.
		AppHost.tap(R.id.iv_update_class_time);
		assertTrue(AppHost.screen().contains("请选择要修改的课程"));
		ShadowDialog.getLatestDialog().dismiss();
		ListView lessons = (ListView) manage.findViewById(R.id.lv_not_use_classes);
		// Both lessons are captured before the tap, so their ids can be compared after the move.
		CourseBean first = manage.notUseAdapter.getCourse(0);
		CourseBean second = manage.notUseAdapter.getCourse(1);
		lessons.performItemClick(lessons.getChildAt(0), 0, 0);
		lessons.performItemClick(lessons.getChildAt(1), 1, 1);
		AppHost.settle();
		AppHost.tap(R.id.iv_update_class_time);
		CourseUpdateTimeActivity update = AppHost.awaitScreen(CourseUpdateTimeActivity.class);
		int year = LocalDate.now().getYear() + 1;
		AppHost.tap(R.id.tv_class_date_update);
		// Month 5 displays as ".05" below, so the picker's month here counts from 1.
		Pickers.date(year, 5, 6);
		AppHost.tap(R.id.tv_update_stime);
		// After the start time is set, the end-time picker follows, so the two calls set 14:00 and
		// then 15:30.
		Pickers.time(14, 0);
		Pickers.time(15, 30);
		assertEquals(year + ".05.06 14:00 15:30", ((TextView) update.findViewById(R.id.tv_class_date_update)).getText()
				+ " " + ((TextView) update.findViewById(R.id.tv_update_stime)).getText() + " "
				+ ((TextView) update.findViewById(R.id.tv_update_etime)).getText());
		AppHost.tap(R.id.rl_c_update_time);

		AppHost.awaitScreen(CourseManageActivity.class);
		// The backend stores the date with dashes, while the screen shows it with dots.
		String moved = year + "-05-06 14:00 15:30";
		// Only the two chosen lessons carry the new date and time; every other lesson keeps its
		// own.
		for (Backend.Lesson lesson : backend.lessons) {
			boolean chosen = lesson.id == first.id || lesson.id == second.id;
			assertEquals(chosen, moved.equals(lesson.date + " " + lesson.sT + " " + lesson.eT));
		}
		int shown = 0;
		for (int i = 0; i < manage.notUseAdapter.getCount(); i++) {
			CourseBean course = manage.notUseAdapter.getCourse(i);
			shown += (year + ".05.06 14:00 15:30").equals(course.date + " " + course.sTime + " " + course.eTime) ? 1 : 0;
		}
		assertEquals(2, shown);
		// The local database has to match the backend lesson by lesson.
		for (Lesson lesson : AppDao.getUserLessons(student.id)) {
			boolean chosen = lesson.getId() == first.id || lesson.getId() == second.id;
			assertEquals(chosen, moved.equals(lesson.getLessonDate() + " " + lesson.getsTime() + " " + lesson.geteTime()));
		}
	}
}
