package com.syrovio.app.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.syrovio.app.R;

/**
 * Vertical layout of the calendar tab: the month header (sticky_header) above the lesson list
 * (sticky_content). Dragging up collapses the header and shows the week row (sticky_header_small)
 * in its place; dragging down while the list is at its top brings the month back. Past half the
 * way the header snaps to the other mode, else back, animated by HeaderAnimThread. Each change of
 * mode goes to the StickyBackListener: 0 month, 1 week.
 */
public class StickyLayout extends LinearLayout
{

	public interface StickyBackListener
	{
		void onViewModeChanged(int mode);
	}

	public interface GiveUpTouchListener
	{
		/** True when the list below shows its first row, so a drag down may open the header. */
		boolean isListAtTop(MotionEvent ev);
	}

	private static final int MODE_MONTH = 0;
	private static final int MODE_WEEK = 1;
	private static final int ANIM_STEPS = 20;

	private View header;
	private View smallHeader;
	private StickyBackListener stickyBack;
	private GiveUpTouchListener giveUpTouchListener;
	/** Full height of the month header, taken from its first layout. */
	private int expandedHeight;
	/** The height the header rests at in the current mode: expandedHeight or 0. */
	private volatile int originalHeaderHeight = -1;
	private int headerHeight;
	private int mode = MODE_MONTH;
	private final int touchSlop;
	private float downX;
	private float downY;

	public StickyLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setStickyBack(StickyBackListener stickyBack)
	{
		this.stickyBack = stickyBack;
	}

	public void setOnGiveUpTouchEventListener(GiveUpTouchListener listener)
	{
		this.giveUpTouchListener = listener;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		header = findViewById(R.id.sticky_header);
		smallHeader = findViewById(R.id.sticky_header_small);
		smallHeader.setVisibility(View.GONE);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		// Measured once, from the first layout with a real height. After that originalHeaderHeight
		// is no longer negative, so animated heights are never taken as the full height.
		if (originalHeaderHeight < 0 && header.getHeight() > 0)
		{
			expandedHeight = originalHeaderHeight = headerHeight = header.getHeight();
		}
	}

	/**
	 * One animation step, on the UI thread.
	 */
	public void setHeaderHeight(int height)
	{
		// Clamped to 0..expandedHeight, so a drag past either end stops at the edge.
		headerHeight = Math.max(0, Math.min(height, expandedHeight));
		header.getLayoutParams().height = headerHeight;
		header.requestLayout();
	}

	/**
	 * The resting height once an animation is through.
	 */
	public void setOriginalHeaderHeight(int height)
	{
		// The field is volatile, so a value written from another thread is seen by the touch
		// handlers.
		originalHeaderHeight = height;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// Ignored until the header is measured, while the move is within the touch slop, or
			// when it is mostly horizontal.
			if (originalHeaderHeight < 0 || Math.abs(dy) <= touchSlop
					|| Math.abs(dy) < Math.abs(ev.getX() - downX))
			{
				return false;
			}
			// Up folds the month; down unfolds it only while the list cannot scroll further up.
			if (mode == MODE_MONTH)
			{
				return dy < 0;
			}
			return dy > 0 && giveUpTouchListener != null && giveUpTouchListener.isListAtTop(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// Claims the gesture so that the following MOVE and UP events arrive here.
			return true;
		case MotionEvent.ACTION_MOVE:
			// The week row stays hidden during a drag and reappears on release only in week mode.
			smallHeader.setVisibility(View.GONE);
			// The drag offset is added to the resting height. From week mode at 0, dragging 150 px
			// down gives 150.
			setHeaderHeight(originalHeaderHeight + (int) (ev.getY() - downY));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snaps at half: with expandedHeight 400, a header below 200 folds into week mode.
			boolean week = headerHeight < expandedHeight / 2;
			int target = week ? 0 : expandedHeight;
			// The step may be negative. Going from 150 to 400 in 20 steps moves 12.5 per step.
			new HeaderAnimThread(this, "sticky", ANIM_STEPS, target, headerHeight,
					(target - headerHeight) / (float) ANIM_STEPS, true).start();
			smallHeader.setVisibility(week ? View.VISIBLE : View.GONE);
			int newMode = week ? MODE_WEEK : MODE_MONTH;
			// The listener hears only real changes of mode, not snaps back to the same mode.
			if (newMode != mode)
			{
				mode = newMode;
				if (stickyBack != null)
				{
					stickyBack.onViewModeChanged(mode);
				}
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
