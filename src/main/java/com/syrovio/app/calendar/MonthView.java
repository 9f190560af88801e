package com.syrovio.app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.syrovio.app.cache.TeacherCache;

import java.util.Calendar;

/**
 * A grid of days drawn on one View, Monday first: the weeks of a month (selection mode 0) or a
 * single week (mode 1). The selected day is CalendarUtils.cachedDate, which every month and week
 * view shares; days that have lessons in TeacherCache carry a dot.
 *
 * Reports to the listener: touching a day focuses it, releasing on it selects it; paging with
 * showNext/showPrevious and reset change the date. CalendarDay.weekday is 0 for Monday to 6 for
 * Sunday; a week view that pages into another month reports the day with state 2, so the month
 * calendar reloads.
 */
public class MonthView extends View
{

	public interface MonthViewListener
	{
		void onDateSelected(CalendarDay day);

		void onDateChanged(CalendarDay day);

		void onDateFocused(CalendarDay day);
	}

	/**
	 * Any other mode, 0 included, lays out the whole month.
	 */
	private static final int MODE_WEEK = 1;
	private static final int COLOR_TEXT = 0xff333333;
	private static final int COLOR_OTHER_MONTH = 0xffbbbbbb;
	private static final int COLOR_TODAY = 0xffff8800;
	private static final int COLOR_SELECTED = 0xff33aa66;
	private static final int COLOR_LESSON = 0xffee4444;

	private final int selectionMode;
	private final MonthViewListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** A day of the shown month or week; null until the view is first shown. */
	private CalendarDay shown;
	/** The cells from the top left, and whether each has lessons. */
	private CalendarDay[] cells;
	private boolean[] lessons;
	private int rows;
	private CalendarDay focused;

	public MonthView(Context context, int selectionMode, MonthViewListener listener)
	{
		super(context);
		this.selectionMode = selectionMode;
		this.listener = listener;
	}

	/**
	 * Shows the period of the given day and makes it the selected day. A null day keeps the
	 * current one. The position is not needed: every view shows the same period until paged.
	 */
	public void refresh(int selectedPosition, CalendarDay selectedDate)
	{
		show(selectedDate != null ? selectedDate : current());
	}

	/**
	 * Back to today. The factory clears the shared date first, so only the first view reports.
	 */
	public void reset()
	{
		// Must be read before change or show, because both set cachedDate.
		boolean report = CalendarUtils.cachedDate == null;
		CalendarDay from = shown != null ? shown : current();
		CalendarDay today = today();
		if (report)
		{
			change(today, from);
		}
		else
		{
			show(today);
		}
	}

	public void showNext()
	{
		page(1);
	}

	public void showPrevious()
	{
		page(-1);
	}

	/**
	 * One month on or back keeps the day of month where the new month has it, else its last day;
	 * one week on or back keeps the weekday.
	 */
	private void page(int step)
	{
		CalendarDay from = current();
		Calendar c = toCalendar(from);
		if (selectionMode == MODE_WEEK)
		{
			c.add(Calendar.DAY_OF_MONTH, 7 * step);
		}
		else
		{
			// Going to day 1 before adding the month avoids carrying an overlong day into it. The
			// min then restores the day: from 31 Jan 2023 it gives 28 Feb.
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.add(Calendar.MONTH, step);
			c.set(Calendar.DAY_OF_MONTH, Math.min(from.day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
		}
		change(dayOf(c), from);
	}

	private void change(CalendarDay day, CalendarDay from)
	{
		// Only a week step that crosses a month or year boundary sets state 2. Month views never
		// set it.
		if (selectionMode == MODE_WEEK && (day.month != from.month || day.year != from.year))
		{
			day.state = 2;
		}
		show(day);
		listener.onDateChanged(day);
	}

	private void show(CalendarDay day)
	{
		// Writes the shared selection, so every view that draws afterwards marks this day.
		CalendarUtils.cachedDate = day;
		shown = day;
		Calendar c = toCalendar(day);
		int days = 7;
		if (selectionMode != MODE_WEEK)
		{
			c.set(Calendar.DAY_OF_MONTH, 1);
			days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		// The grid starts on the Monday on or before the first shown day.
		int lead = weekdayOf(c);
		c.add(Calendar.DAY_OF_MONTH, -lead);
		// Rounds up to whole weeks. For example, a 31-day month starting on Sunday has lead 6, and
		// (6 + 31 + 6) / 7 = 6 rows.
		rows = selectionMode == MODE_WEEK ? 1 : (lead + days + 6) / 7;
		cells = new CalendarDay[rows * 7];
		lessons = new boolean[cells.length];
		for (int i = 0; i < cells.length; i++)
		{
			cells[i] = dayOf(c);
			// One cache lookup per cell, keyed by the day's toString(). The dots stay as they are
			// until the next show.
			lessons[i] = TeacherCache.getLessonsByDate(cells[i].toString()) != null;
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// The first view laid out on a fresh calendar selects today.
		if (shown == null && w > 0)
		{
			// Read before show sets cachedDate, so only a view that found it null reports the day.
			boolean report = CalendarUtils.cachedDate == null;
			show(current());
			if (report)
			{
				listener.onDateSelected(shown);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (cells == null)
		{
			return;
		}
		float cellWidth = getWidth() / 7f;
		float cellHeight = getHeight() / (float) rows;
		float radius = Math.min(cellWidth, cellHeight) * 0.4f;
		paint.setTextSize(radius * 0.9f);
		paint.setTextAlign(Paint.Align.CENTER);
		CalendarDay selected = CalendarUtils.cachedDate;
		for (int i = 0; i < cells.length; i++)
		{
			CalendarDay day = cells[i];
			float x = (i % 7 + 0.5f) * cellWidth;
			float y = (i / 7 + 0.5f) * cellHeight;
			// Days outside the period are grey, otherwise today is orange; selection and focus are
			// drawn over that.
			int color = !inPeriod(day) ? COLOR_OTHER_MONTH : CalendarUtils.isToday(day) ? COLOR_TODAY : COLOR_TEXT;
			if (same(day, selected))
			{
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(COLOR_SELECTED);
				canvas.drawCircle(x, y, radius, paint);
				color = 0xffffffff;
			}
			else if (same(day, focused))
			{
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(COLOR_SELECTED);
				canvas.drawCircle(x, y, radius, paint);
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(color);
			// Lowers the baseline by a third of the text size so the digits sit roughly centred on
			// y.
			canvas.drawText(String.valueOf(day.day), x, y + paint.getTextSize() / 3, paint);
			if (lessons[i])
			{
				paint.setColor(COLOR_LESSON);
				canvas.drawCircle(x, y + radius * 0.7f, radius * 0.1f, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		CalendarDay day = dayAt(event.getX(), event.getY());
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// Returning false on a press outside the days gives up the gesture, so no UP follows.
			if (day == null)
			{
				return false;
			}
			focused = day;
			invalidate();
			listener.onDateFocused(day);
			return true;
		case MotionEvent.ACTION_UP:
			// Selection needs the release on the same day as the press. Sliding off only clears
			// the focus.
			if (day != null && same(day, focused))
			{
				focused = null;
				show(day);
				listener.onDateSelected(day);
				return true;
			}
			focused = null;
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			focused = null;
			invalidate();
			return true;
		}
		return true;
	}

	/**
	 * The day in the cell at a point, or null outside the grid or on a day of another month.
	 */
	private CalendarDay dayAt(float x, float y)
	{
		if (cells == null || x < 0 || y < 0 || x >= getWidth() || y >= getHeight())
		{
			return null;
		}
		// Row comes from y and column from x. With width 700, height 600 and 6 rows, the point
		// (250, 310) gives row 3, column 2, index 23.
		int index = (int) (y * rows / getHeight()) * 7 + (int) (x * 7 / getWidth());
		CalendarDay day = cells[index];
		return inPeriod(day) ? day : null;
	}

	private boolean inPeriod(CalendarDay day)
	{
		// In week mode every day counts, so days of a neighbouring month stay selectable and in
		// full colour. shown must already be set.
		return selectionMode == MODE_WEEK || (day.month == shown.month && day.year == shown.year);
	}

	private static CalendarDay current()
	{
		// Falls back to today without storing it.
		return CalendarUtils.cachedDate != null ? CalendarUtils.cachedDate : today();
	}

	private static CalendarDay today()
	{
		return dayOf(Calendar.getInstance());
	}

	private static boolean same(CalendarDay a, CalendarDay b)
	{
		return a != null && b != null && a.year == b.year && a.month == b.month && a.day == b.day;
	}

	private static Calendar toCalendar(CalendarDay day)
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		// clear() drops the clock time so days compare at midnight. Calendar months start at 0.
		c.set(day.year, day.month - 1, day.day);
		return c;
	}

	/** 0 for Monday to 6 for Sunday. */
	private static int weekdayOf(Calendar c)
	{
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so Monday 2 gives (2 + 5) % 7 = 0 and
		// Sunday 1 gives 6.
		return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
	}

	private static CalendarDay dayOf(Calendar c)
	{
		CalendarDay day = new CalendarDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH));
		day.weekday = weekdayOf(c);
		return day;
	}
}
