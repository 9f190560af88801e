package com.syrovio.app.calendar;

import android.content.Context;

public class MonthViewFactory
{

	private MonthView[] views;

	/**
	 * This method creates an array of MonthView objects with the specified number of instances.
	 */
	public MonthView[] createViews(Context context, int numViews, int selectionMode, MonthView.MonthViewListener listener)
	{
		// Replaces any earlier array, so refreshViews and reset only reach the views from the
		// latest call.
		this.views = new MonthView[numViews];

		for (int i = 0; i < numViews; i++)
		{
			this.views[i] = new MonthView(context, selectionMode, listener);
		}
		return this.views;
	}

	/**
	 * This is a convenience method to use the default selection mode.
	 */
	public MonthView[] createViews(Context context, int numViews, MonthView.MonthViewListener listener)
	{
		// Uses selection mode 0; the week factory defaults to 1.
		return createViews(context, numViews, 0, listener);
	}

	/**
	 * This method refresh the month views with the selected date
	 * 
	 * @param selectedPosition
	 *            the selected position
	 * @param selectedDate
	 *            the selected date
	 */
	public void refreshViews(int selectedPosition, CalendarDay selectedDate)
	{
		if (this.views != null)
		{
			for (int i = 0; i < this.views.length; i++)
			{
				if (this.views[i] != null)
				{
					// Null entries are skipped.
					this.views[i].refresh(selectedPosition, selectedDate);
				}
			}
		}
	}

	/**
	 * Use this method to reset the Calendar.
	 */
	public void reset()
	{
		// Clears the shared cached date, which the week calendar also uses.
		CalendarUtils.cachedDate = null;
		if (this.views != null)
		{
			for (int i = 0; i < this.views.length; i++)
			{
				this.views[i].reset();
			}
		}
	}
}
