/*
 * Turns ViewPager page selections into showNext or showPrevious calls on the month view shown at
 * that page. It uses the adapter's own view array, so position modulo its length picks the same
 * view the adapter placed there.
 */
package com.syrovio.app.calendar;

import android.support.v4.view.ViewPager;

public class MonthPageChangeListener implements ViewPager.OnPageChangeListener
{

	/**
	 * Must match the pager's starting page, because the first selection is compared against it.
	 */
	int lastPosition = 498;

	private SlideDirection direction = SlideDirection.NO_SILDE;
	private MonthView[] views;

	enum SlideDirection
	{
		RIGHT, LEFT, NO_SILDE;
	}

	public MonthPageChangeListener(MonthPagerAdapter<MonthView> adapter)
	{

		this.views = adapter.getViews();
	}

	@Override
	public void onPageSelected(int position)
	{

		updateDirection(position);
		applySlide(position);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{

	}

	private void applySlide(int position)
	{

		if (direction == SlideDirection.RIGHT)
		{

			// For example, with three views, moving from 498 to 499 calls views[1].showNext().
			views[position % views.length].showNext();
		}
		else if (direction == SlideDirection.LEFT)
		{

			views[position % views.length].showPrevious();
		}

		// Reset so that selecting the same position again does nothing.
		direction = SlideDirection.NO_SILDE;
	}

	private void updateDirection(int position)
	{

		if (position > lastPosition)
		{

			direction = SlideDirection.RIGHT;
		}
		else if (position < lastPosition)
		{

			direction = SlideDirection.LEFT;
		}

		lastPosition = position;
	}

}
