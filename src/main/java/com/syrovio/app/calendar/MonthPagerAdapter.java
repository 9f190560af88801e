/*
 * Makes a ViewPager seem endless by reporting Integer.MAX_VALUE pages. Every position maps onto a
 * small fixed array of views by position modulo the array length.
 */
package com.syrovio.app.calendar;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

public class MonthPagerAdapter<V extends View> extends PagerAdapter
{

	private V[] views;

	public MonthPagerAdapter(V[] views)
	{

		this.views = views;
	}

	@Override
	public void finishUpdate(View container)
	{

	}

	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(View container, int position)
	{
		// the same few views are recycled across all positions; one still attached from an
		// earlier position is taken off first
		if (views[position % views.length].getParent() != null)
		{
			((ViewPager) container).removeView(views[position % views.length]);
		}
		((ViewPager) container).addView(views[position % views.length], 0);

		// The view itself is the page key, which is why isViewFromObject compares by identity.
		return views[position % views.length];
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public Parcelable saveState()
	{
		// Nothing is saved, so the pager has no adapter state to restore when it is recreated.
		return null;
	}

	/**
	 * Views stay attached here; instantiateItem detaches them when their slot is reused.
	 */
	@Override
	public void destroyItem(View container, int position, Object object)
	{

	}

	@Override
	public void startUpdate(View container)
	{

	}

	public V[] getViews()
	{

		return views;
	}
}
