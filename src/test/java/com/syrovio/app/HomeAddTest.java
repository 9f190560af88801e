/*
 * Adds a student with daily lessons from the home list's type-3 card, first checking that an end
 * time before the start is refused with a toast. It then checks the two lessons the Backend
 * records and the new home row. Next it opens the type-4 card's lesson page, moves that lesson to
 * a date next year with a later end, and checks that the page, the Backend's lesson and the copy
 * AppDao stores all agree. The card helper finds a card by its HomePageItem type and clicks it.
 */
package com.syrovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.app.bean.HomePageItem;
import com.syrovio.app.bean.Lesson;
import com.syrovio.app.db.AppDao;
import com.syrovio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/**
 * The home card's add: daily lessons with the time check (J23), the home list showing them, and
 * one lesson's new time from its page (K35).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAddTest {

	@Test
	public void addsDailyLessonsFromTheHomeCardThenMovesOne() throws Exception {
		Backend backend = AppHost.backend();
		backend.createAccount("13800000001", "secret1", "王老师");
		AppHost.enter();
		AppHost.login("13800000001", "secret1");
		card(3);
		AddUserActivity add = AppHost.awaitScreen(AddUserActivity.class);
		assertEquals(View.GONE, add.findViewById(R.id.iv_tel_book).getVisibility());
		((EditText) add.findViewById(R.id.edit_name)).setText("赵丽");
		((EditText) add.findViewById(R.id.edit_phone)).setText("13900000030");
		((EditText) add.findViewById(R.id.edit_cfee)).setText("100");
		((EditText) add.findViewById(R.id.edit_count)).setText("2");
		AppHost.tap(R.id.iv_week_day);
		AppHost.tap(R.id.tv_start_time);
		Pickers.time(16, 0);
		Pickers.time(17, 0);
		AppHost.tap(R.id.tv_end_time);
		// An end of 15:00, before the 16:00 start, is what the next submit refuses; the 17:30 set
		// afterwards passes.
		Pickers.time(15, 0);
		AppHost.tap(R.id.iv_submit);
		assertEquals("上课时间设置的不对哟!", ShadowToast.getTextOfLatestToast());
		AppHost.tap(R.id.tv_end_time);
		Pickers.time(17, 30);
		AppHost.tap(R.id.iv_submit);

		AppHost.awaitScreen(IndexActivity.class);
		LocalDate today = LocalDate.now();
		StringBuilder made = new StringBuilder();
		backend.lessons.forEach(l -> made.append(l.date).append(' ').append(l.sT).append('-').append(l.eT).append(' '));
		// With a count of 2 and daily lessons, the Backend holds two, today and tomorrow, each
		// 16:00-17:30; the expected string ends in a space because each lesson appends one.
		assertEquals(today + " 16:00-17:30 " + today.plusDays(1) + " 16:00-17:30 ", made.toString());
		// The home row writes the span with a full-width dash, unlike the Backend's ASCII hyphen.
		assertTrue(AppHost.screen(), AppHost.screen().contains("赵丽") && AppHost.screen().contains("16:00－17:30"));

		card(4);
		LessonInfoActivity info = AppHost.awaitScreen(LessonInfoActivity.class);
		AppHost.tap(R.id.iv_update);
		AppHost.awaitScreen(CourseUpdateTimeActivity.class);
		// Using April 5 of next year keeps the expected date independent of the day the test runs.
		int year = today.getYear() + 1;
		AppHost.tap(R.id.tv_class_date_update);
		Pickers.date(year, 4, 5);
		AppHost.tap(R.id.tv_update_etime);
		Pickers.time(18, 0);
		AppHost.tap(R.id.rl_c_update_time);
		AppHost.awaitScreen(LessonInfoActivity.class);
		assertEquals(year + "-04-05 16:00 18:00", text(info, R.id.tv_class_sdate) + " " + text(info, R.id.tv_class_stime)
				+ " " + text(info, R.id.tv_class_etime));
		Backend.Lesson moved = backend.lessons.get(0);
		assertEquals(year + "-04-05 16:00-18:00", moved.date + " " + moved.sT + "-" + moved.eT);
		Lesson stored = AppDao.getLesson(moved.id);
		assertEquals(year + "-04-05 16:00-18:00", stored.getLessonDate() + " " + stored.getsTime() + "-" + stored.geteTime());
	}

	/** Taps the first home card of this type. */
	private static void card(int type) throws Exception {
		ListView cards = (ListView) AppHost.top().findViewById(R.id.lv_homepage);
		for (int i = 0; i < cards.getAdapter().getCount(); i++) {
			if (((HomePageItem) cards.getAdapter().getItem(i)).type == type) {
				// getChildAt counts only the rows laid out, so the adapter index is offset by the
				// first visible position; index 5 with position 3 first visible is child 2.
				cards.performItemClick(cards.getChildAt(i - cards.getFirstVisiblePosition()), i, i);
				AppHost.settle();
				return;
			}
		}
		throw new AssertionError("no card " + type + " on " + AppHost.screen());
	}

	private static String text(LessonInfoActivity info, int id) {
		return ((TextView) info.findViewById(id)).getText().toString();
	}
}
