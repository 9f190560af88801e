package com.syrovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.app.bean.ClassButlerInfo;
import com.syrovio.app.calendar.MonthPagerAdapter;
import com.syrovio.app.calendar.MonthView;
import com.syrovio.app.finals.Content;
import com.syrovio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.time.format.TextStyle;
import java.util.Locale;

/**
 * The class calendar tab: lesson days marked on the month, a day's lessons below it, paging,
 * back to today, the fold to the week row, adding a lesson on a day and inviting its student.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarTest {

	private static final LocalDate TODAY = LocalDate.now();

	@Test
	public void theCalendarShowsTheLessonsOfTheChosenDayAndPagesFoldsAndAddsOnIt() throws Exception {
		// Two weekly lessons in this month, today one of them, synced by the app after login.
		Backend backend = AppHost.backend();
		Backend.Account teacher = backend.createAccount("13800000011", "secret1", "李老师");
		// This keeps both lesson days inside this month: on the 20th they are the 13th and the
		// 20th; on the 5th, the 5th and the 12th.
		LocalDate first = TODAY.getDayOfMonth() > 14 ? TODAY.minusDays(7) : TODAY;
		LocalDate other = first.equals(TODAY) ? TODAY.plusDays(7) : first;
		// Two lessons, weekly on today's weekday, from first: they fall on first and first + 7,
		// which are today and other.
		backend.handle(teacher.sid, "{\"80001\":{\"count\":2,\"phone\":\"13900000012\",\"name\":\"小红\",\"fee\":100,\"sDate\":\""
				+ first + "\",\"cycle\":1,\"cycleV\":[{\"v\":" + TODAY.getDayOfWeek().getValue() + ",\"sT\":\"10:00\",\"eT\":\"11:00\"}]}}");
		Backend.Student student = backend.students.get(0);
		AppHost.enter();
		AppHost.login(teacher.phone, "secret1");
		IndexActivity index = (IndexActivity) AppHost.tap(R.id.lv_courseSteward);

		TextView header = (TextView) index.findViewById(R.id.show_year_view);
		View backToday = index.findViewById(R.id.iv_back_today);
		ListView classes = (ListView) index.findViewById(R.id.lv_classes);
		assertEquals(title(TODAY), header.getText().toString());
		assertEquals(View.GONE, backToday.getVisibility());
		assertEquals(1, classes.getAdapter().getCount());
		assertTrue(AppHost.screen().contains("小红"));

		ViewPager monthPager = (ViewPager) index.findViewById(R.id.viewpager);
		MonthView month = shown(monthPager);
		// The day after other is never a lesson day, since both lessons share one weekday. It is
		// at most the 22nd, so it stays in this month.
		LocalDate empty = other.plusDays(1);
		assertTrue(marked(month, other));
		assertFalse(marked(month, empty));

		// A tap on the other lesson day shows its lesson; on a free day, the add prompt.
		LocalDate sunday = TODAY.with(TemporalAdjusters.firstInMonth(DayOfWeek.SUNDAY));
		tapDay(month, sunday);
		assertEquals(title(sunday), header.getText().toString());
		tapDay(month, other);
		assertEquals(title(other), header.getText().toString());
		assertEquals(View.VISIBLE, backToday.getVisibility());
		assertEquals(1, classes.getAdapter().getCount());
		tapDay(month, empty);
		assertEquals(0, classes.getAdapter().getCount());
		assertEquals(View.VISIBLE, index.findViewById(R.id.rl_add_new_class).getVisibility());

		// Adding there opens the add screen on that day.
		AppHost.tap(R.id.tv_add_class);
		AddUserActivity add = AppHost.awaitScreen(AddUserActivity.class);
		// Type 1 together with butlerInfo opens the add screen on the tapped day.
		assertEquals(1, add.getIntent().getIntExtra("type", 0));
		ClassButlerInfo day = (ClassButlerInfo) add.getIntent().getSerializableExtra("butlerInfo");
		assertEquals(empty.getDayOfMonth(), day.day);
		assertEquals(empty.getDayOfWeek().getValue(), day.weekday);
		assertTrue(((TextView) add.findViewById(R.id.tv_start_date)).getText().toString()
				.contains(empty.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()).toUpperCase()));
		// Finishing directly lets step() destroy the add screen and resume the tabs.
		add.finish();
		AppHost.awaitScreen(IndexActivity.class);

		// Next month, previous month and back to today.
		monthPager.setCurrentItem(monthPager.getCurrentItem() + 1);
		AppHost.settle();
		assertTrue(header.getText().toString().startsWith(TODAY.plusMonths(1).getYear() + "." + TODAY.plusMonths(1).getMonthValue() + "."));
		// Two pages back from next month lands on last month.
		for (int i = 0; i < 2; i++) {
			monthPager.setCurrentItem(monthPager.getCurrentItem() - 1);
			AppHost.settle();
		}
		assertTrue(header.getText().toString().startsWith(TODAY.minusMonths(1).getYear() + "." + TODAY.minusMonths(1).getMonthValue() + "."));
		AppHost.tap(backToday);
		assertEquals(title(TODAY), header.getText().toString());
		assertEquals(View.GONE, backToday.getVisibility());
		assertEquals(1, classes.getAdapter().getCount());

		// Dragging the month up folds it to the week row, which pages by week; down unfolds it.
		View sticky = index.findViewById(R.id.sticky_layout);
		View week = index.findViewById(R.id.sticky_header_small);
		// The full height is taken before folding, so the unfolded height can be compared with it.
		int full = index.findViewById(R.id.sticky_header).getHeight();
		// A drag from y 600 to y 100 moves upward.
		drag(sticky, 600, 100);
		assertEquals(View.VISIBLE, week.getVisibility());
		AppHost.await("month folded", () -> index.findViewById(R.id.sticky_header).getHeight() == 0);
		ViewPager weekPager = (ViewPager) index.findViewById(R.id.weekViewpager);
		weekPager.setCurrentItem(weekPager.getCurrentItem() + 1);
		AppHost.settle();
		assertEquals(title(TODAY.plusWeeks(1)), header.getText().toString());
		AppHost.tap(backToday);
		drag(sticky, 300, 800);
		assertEquals(View.GONE, week.getVisibility());
		AppHost.await("month unfolded", () -> index.findViewById(R.id.sticky_header).getHeight() > 0);

		// On a day with no lessons the empty list is at its top, so down unfolds the month as well.
		AppHost.await("month at its height", () -> index.findViewById(R.id.sticky_header).getHeight() == full);
		tapDay(shown(monthPager), empty);
		assertEquals(0, classes.getAdapter().getCount());
		drag(sticky, 600, 100);
		AppHost.await("month folded on a free day", () -> index.findViewById(R.id.sticky_header).getHeight() == 0);
		drag(sticky, 300, 800);
		assertEquals(View.GONE, week.getVisibility());
		AppHost.await("month unfolded on a free day", () -> index.findViewById(R.id.sticky_header).getHeight() == full);
		AppHost.tap(backToday);

		// The student has not registered: the row's invite sends them an SMS.
		AppHost.tap(classes.getChildAt(0).findViewById(R.id.iv_invite));
		Intent sms = AppHost.external.get(AppHost.external.size() - 1);
		assertEquals(student.phone, sms.getStringExtra("address"));
		// The SMS body is the invite prefix followed by the student's id.
		assertEquals(Content.INVITE_SYN_COURSE + student.id, sms.getStringExtra("sms_body"));
	}

	/** The header the tab shows for a day, e.g. "2015.3.9  MONDAY". */
	private static String title(LocalDate day) {
		return day.getYear() + "." + day.getMonthValue() + "." + day.getDayOfMonth() + "  "
				+ day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()).toUpperCase();
	}

	private static MonthView shown(ViewPager pager) {
		MonthView[] views = (MonthView[]) ((MonthPagerAdapter<?>) pager.getAdapter()).getViews();
		// The adapter reuses a fixed array of views; the current item modulo its length is the one
		// shown.
		return views[pager.getCurrentItem() % views.length];
	}

	/** The cell of a day of the shown month: left, top, right, bottom (Monday first). */
	private static int[] cell(MonthView view, LocalDate day) {
		// lead is the number of blank cells before the 1st, with Monday first. rows rounds up: a
		// month starting Wednesday (lead 2) with 31 days gives (2 + 31 + 6) / 7 = 5 rows, and the
		// 9th is cell 10, column 3, row 1.
		int lead = day.withDayOfMonth(1).getDayOfWeek().getValue() - 1;
		int rows = (lead + day.lengthOfMonth() + 6) / 7;
		int i = lead + day.getDayOfMonth() - 1;
		int w = view.getWidth() / 7;
		int h = view.getHeight() / rows;
		return new int[] { i % 7 * w, i / 7 * h, (i % 7 + 1) * w, (i / 7 + 1) * h };
	}

	/** Whether the day's cell carries the lesson dot. */
	private static boolean marked(MonthView view, LocalDate day) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		int[] c = cell(view, day);
		for (int x = c[0]; x < c[2]; x++) {
			for (int y = c[1]; y < c[3]; y++) {
				// Any pixel in the cell with the opaque dot colour counts as a mark.
				if (bitmap.getPixel(x, y) == 0xffee4444) {
					return true;
				}
			}
		}
		return false;
	}

	private static void tapDay(MonthView view, LocalDate day) throws Exception {
		int[] c = cell(view, day);
		// Down and up at the same centre point make a tap on that cell.
		touch(view, MotionEvent.ACTION_DOWN, (c[0] + c[2]) / 2f, (c[1] + c[3]) / 2f);
		touch(view, MotionEvent.ACTION_UP, (c[0] + c[2]) / 2f, (c[1] + c[3]) / 2f);
		AppHost.settle();
	}

	private static void drag(View view, float fromY, float toY) throws Exception {
		touch(view, MotionEvent.ACTION_DOWN, 100, fromY);
		// The drag sends a midpoint move and then the end, so the view sees motion before the up.
		touch(view, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2);
		touch(view, MotionEvent.ACTION_MOVE, 100, toY);
		touch(view, MotionEvent.ACTION_UP, 100, toY);
		AppHost.settle();
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
