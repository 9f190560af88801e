package com.syrovio.app.calendar;

import android.content.Context;

public class WeekViewFactory
{

	private WeekView[] views;

	/**
	 * This method creates an array of WeekView objects with the specified number of instances.
	 */
	public WeekView[] createViews(Context context, int numViews, int selectionMode,
			WeekView.WeekViewListener listener)
	{
		// Replaces any earlier array, so refreshViews and reset only reach the views from the
		// latest call.
		this.views = new WeekView[numViews];

		for (int i = 0; i < numViews; i++)
		{
			this.views[i] = new WeekView(context, selectionMode, listener);
		}
		return this.views;
	}

	/**
	 * This is a convenience method to use the default selection mode.
	 */
	public WeekView[] createViews(Context context, int numViews, WeekView.WeekViewListener listener)
	{
		// Uses selection mode 1; the month factory defaults to 0.
		return createViews(context, numViews, 1, listener);
	}

	/**
	 * This method refresh the week views with the selected date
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
		// Clears the shared cached date, which the month calendar also uses.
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
