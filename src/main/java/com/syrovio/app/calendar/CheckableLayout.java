/*
 * A RelativeLayout that carries a checked flag and exposes it as the platform state_checked
 * drawable state, so selectors in its background can style it. It passes checked and enabled
 * changes on to its direct children that implement Checkable.
 */
package com.syrovio.app.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableLayout extends RelativeLayout implements Checkable
{

	private boolean checked = false;

	public CheckableLayout(Context context)
	{

		super(context);
		initView();
	}

	public CheckableLayout(Context context, AttributeSet attr)
	{

		super(context, attr);
		initView();
	}

	@SuppressLint("NewApi")
	public CheckableLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView();
	}

	private void initView()
	{

	}

	@Override
	public boolean isChecked()
	{

		return checked;
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace)
	{

		// Asks for one extra slot so mergeDrawableStates has room to add state_checked to the
		// returned array.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked())
		{
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	public void setChecked(boolean checked)
	{

		this.checked = checked;

		// Makes the framework call onCreateDrawableState again, so the background shows the new
		// flag.
		refreshDrawableState();

		int numChildren = getChildCount();
        // Only direct children are visited; Checkable views nested deeper in the tree keep their
        // old state.
        for (int i = 0; i < numChildren; i++)
        {

            View child = getChildAt(i);
            
            if (child instanceof Checkable)
            {

                ((Checkable) child).setChecked(checked);
            }
        }

	}

	@Override
	public void setEnabled(boolean enabled)
	{

		super.setEnabled(enabled);

		int numChildren = getChildCount();
        for (int i = 0; i < numChildren; i++)
        {

            View child = getChildAt(i);
            
            // Children that are not Checkable keep their own enabled state.
            if (child instanceof Checkable)
            {

                child.setEnabled(enabled);
            }
        }
	}

	@Override
	public void toggle()
	{

		setChecked(!checked);
	}

	private static final int[] CHECKED_STATE_SET =
	{ android.R.attr.state_checked };
}
