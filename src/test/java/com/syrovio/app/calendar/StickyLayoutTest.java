package com.syrovio.app.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.syrovio.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The calendar header folds to the week row and back, telling the page which mode it is in. */
@RunWith(RobolectricTestRunner.class)
public class StickyLayoutTest {

	/**
	 * x stays fixed at 10; only y matters for folding.
	 */
	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Runs the header animation's posted steps until the header rests at the height. */
	private static void settle(View header, int height) throws InterruptedException {
		// Up to 100 rounds of 20 ms, about two seconds, before the height check fails.
		for (int i = 0; i < 100 && header.getLayoutParams().height != height; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(height, header.getLayoutParams().height);
		Thread.sleep(100); // the animation thread records the resting height after its last step
	}

	@Test
	public void draggingPastHalfFoldsToTheWeekAndBackToTheMonth() throws InterruptedException {
		Context context = RuntimeEnvironment.getApplication();
		StickyLayout layout = new StickyLayout(context, null);
		View header = new View(context);
		header.setId(R.id.sticky_header);
		View small = new View(context);
		small.setId(R.id.sticky_header_small);
		View content = new View(context);
		// The header is 300 high, so folding needs a drag of more than 150.
		layout.addView(header, new LinearLayout.LayoutParams(300, 300));
		layout.addView(small, new LinearLayout.LayoutParams(300, 50));
		layout.addView(content, new LinearLayout.LayoutParams(300, 500));
		layout.onFinishInflate();
		// Attached to a window, as in the calendar tab, so the animation's posted steps run.
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(layout);
		shadowOf(Looper.getMainLooper()).idle();
		final List<Integer> modes = new ArrayList<Integer>();
		layout.setStickyBack(new StickyLayout.StickyBackListener() {
			@Override
			public void onViewModeChanged(int mode) {
				modes.add(mode);
			}
		});
		// Saying the list is at its top lets the layout take the drag for the header.
		layout.setOnGiveUpTouchEventListener(new StickyLayout.GiveUpTouchListener() {
			@Override
			public boolean isListAtTop(MotionEvent ev) {
				return true;
			}
		});

		// Less than half the header: it springs back and the mode stays.
		touch(layout, MotionEvent.ACTION_DOWN, 400);
		touch(layout, MotionEvent.ACTION_MOVE, 300);
		touch(layout, MotionEvent.ACTION_UP, 300);
		settle(header, 300);
		assertEquals(0, modes.size());

		// A drag of 200 is past half, so the header folds to 0 and the week row shows.
		touch(layout, MotionEvent.ACTION_DOWN, 400);
		touch(layout, MotionEvent.ACTION_MOVE, 200);
		touch(layout, MotionEvent.ACTION_UP, 200);
		settle(header, 0);
		assertEquals(View.VISIBLE, small.getVisibility());

		// Dragging down by 200 opens the month again and hides the week row.
		touch(layout, MotionEvent.ACTION_DOWN, 400);
		touch(layout, MotionEvent.ACTION_MOVE, 600);
		touch(layout, MotionEvent.ACTION_UP, 600);
		settle(header, 300);
		assertEquals(View.GONE, small.getVisibility());

		// Only the two folds report a mode: 1 for the week, then 0 for the month. The spring-back
		// reports nothing.
		assertEquals(2, modes.size());
		assertEquals(1, (int) modes.get(0));
		assertEquals(0, (int) modes.get(1));
	}
}
