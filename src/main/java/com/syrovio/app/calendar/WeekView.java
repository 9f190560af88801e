package com.syrovio.app.calendar;

import android.content.Context;

/**
 * The week row of the calendar: a MonthView in selection mode 1, under the names the week pager
 * uses.
 */
public class WeekView extends MonthView
{

	/**
	 * Adds no methods of its own; it is a MonthViewListener under the week name.
	 */
	public interface WeekViewListener extends MonthView.MonthViewListener
	{
	}

	/**
	 * selectionMode and listener go to MonthView unchanged.
	 */
	public WeekView(Context context, int selectionMode, WeekViewListener listener)
	{
		super(context, selectionMode, listener);
	}
}
