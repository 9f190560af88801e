/*
 * Exercises MonthView and WeekView directly, with a listener that records every callback as a
 * string in calls, so each test can assert exact order and count. Taps are synthetic DOWN/UP pairs
 * at pixel positions after a manual layout that fixes the cell size, and paging uses showNext and
 * showPrevious. CalendarUtils.cachedDate is static and shared by all views, so it is cleared
 * before each test and asserted after a selection.
 */
package com.syrovio.app.calendar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The month grid and week row: what a tap selects and which day paging moves to. Runs once the
 * CalendarDay members (weekday, state) and the other parts of TeacherCache's build are merged.
 */
@RunWith(RobolectricTestRunner.class)
public class MonthViewTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> calls = new ArrayList<String>();
	/**
	 * Each entry joins CalendarDay's toString with weekday or state, as in "selected 2015-03-18
	 * 2".
	 */
	private final WeekView.WeekViewListener listener = new WeekView.WeekViewListener() {
		@Override
		public void onDateSelected(CalendarDay day) {
			calls.add("selected " + day + " " + day.weekday);
		}

		@Override
		public void onDateChanged(CalendarDay day) {
			calls.add("changed " + day + " " + day.state);
		}

		@Override
		public void onDateFocused(CalendarDay day) {
			calls.add("focused " + day);
		}
	};

	@Before
	public void clearSharedDate() {
		// Static, so without this a selection from one test would carry into the next.
		CalendarUtils.cachedDate = null;
	}

	/**
	 * Down and up share one timestamp and point, so the pair reads as a tap; both events are
	 * recycled after dispatch.
	 */
	private static void tap(MonthView view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
		view.dispatchTouchEvent(down);
		view.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
	}

	@Test
	public void tappingADayOfTheMonthSelectsItAndDaysOfOtherMonthsAreNotOffered() {
		MonthView view = new MonthView(context, 0, listener);
		view.refresh(0, new CalendarDay(2015, 3, 7));
		// March 2015 starts on a Sunday: six rows from Monday 23 February, cells 100 x 100.
		view.layout(0, 0, 700, 600);

		// Cells are 700/7 by 600/6, i.e. 100 x 100; x 250 gives column 2 (Wednesday, counting from
		// Monday) and y 350 gives row 3; row 3 starts Monday 16 March, plus two days is 18 March.
		tap(view, 250, 350); // row 3, Wednesday: 18 March
		// Cell (0,0) is 23 February, outside the month, so it produces no callback and the count
		// stays 2.
		tap(view, 50, 50); // Monday 23 February

		assertEquals(2, calls.size());
		assertEquals("focused 2015-03-18", calls.get(0));
		// Weekday counts from Monday as 0: Wednesday is 2 here and Saturday is 5 in the week test.
		assertEquals("selected 2015-03-18 2", calls.get(1));
		assertEquals("2015-03-18", CalendarUtils.cachedDate.toString());
	}

	@Test
	public void theWeekRowShowsTheSelectedDaysWeekOnlyAndATapSelectsTheDayTapped() {
		WeekView week = new WeekView(context, 1, listener);
		week.refresh(1, new CalendarDay(2026, 12, 13));
		// Sunday 13 December: one row from Monday 7 December, cells 100 x 48.
		week.layout(0, 0, 700, 48);

		// x 550 is column 5, so Monday 7 December plus five days gives Saturday 12 December.
		tap(week, 550, 24); // Saturday 12 December

		assertEquals("focused 2026-12-12", calls.get(0));
		assertEquals("selected 2026-12-12 5", calls.get(1));
		assertEquals("2026-12-12", CalendarUtils.cachedDate.toString());
	}

	@Test
	public void pagingKeepsTheDayWhereItCanAndAWeekIntoAnotherMonthAsksForAMonthReload() {
		MonthView month = new MonthView(context, 0, listener);
		month.refresh(0, new CalendarDay(2015, 1, 31));
		// From 31 January, the next page clamps to 28 February; the one after keeps 28 and gives
		// 28 March, and going back gives 28 February again.
		month.showNext(); // February has no 31st
		month.showNext();
		month.showPrevious();

		WeekView week = new WeekView(context, 1, listener);
		// 9 March 2015 is a Monday; one week back is 2 March, still in March with state 0, and two
		// weeks back is 23 February, which is reported with state 2.
		week.refresh(1, new CalendarDay(2015, 3, 9));
		week.showPrevious(); // still March
		week.showPrevious(); // into February

		assertEquals("changed 2015-02-28 0", calls.get(0));
		assertEquals("changed 2015-03-28 0", calls.get(1));
		assertEquals("changed 2015-02-28 0", calls.get(2));
		assertEquals("changed 2015-03-02 0", calls.get(3));
		assertEquals("changed 2015-02-23 2", calls.get(4));
	}

	@Test
	public void backToTodayIsReportedOnceForAllViewsOfACalendar() {
		MonthView first = new MonthView(context, 0, listener);
		MonthView second = new MonthView(context, 0, listener);
		first.refresh(0, new CalendarDay(2015, 3, 7));
		second.refresh(0, new CalendarDay(2015, 3, 7));

		// Cleared between refresh and reset; both views then reset, yet only one change is
		// recorded.
		CalendarUtils.cachedDate = null; // as MonthViewFactory.reset does before resetting each view
		first.reset();
		second.reset();

		// Calendar.MONTH is zero-based while CalendarDay takes months from 1, hence the + 1.
		Calendar now = Calendar.getInstance();
		assertEquals(1, calls.size());
		assertEquals("changed " + new CalendarDay(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
				now.get(Calendar.DAY_OF_MONTH)) + " 0", calls.get(0));
	}
}
