/*
 * Checks three list widgets under Robolectric. SideBar reports the letter under the finger to its
 * listener and shows it in a TextView while touched. CourseGroupExpandableListView asks its
 * OnLoadListener for a page only at the bottom, after onLoadComplete(true), and while no request
 * is pending. CustomListView has a pull-to-refresh head and a load footer. Touches are fed to the
 * widgets as synthetic MotionEvents through touch().
 */
package com.syrovio.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.syrovio.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The index and paging rules the student, contact and course lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class ListViewsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds an event at x 5 and the given y, relative to the view, with the down time equal to
	 * the event time and metaState 0. It dispatches the event, then recycles it.
	 */
	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 5, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void sideBarReportsTheLetterUnderTheFingerAndShowsItWhileDown() {
		SideBar bar = new SideBar(context);
		// With 27 letters over 270 px, y 5 and 8 fall in A and y 25 in C (index 2). y 269 falls in
		// #, the 27th letter.
		bar.layout(0, 0, 20, 270); // 27 letters, 10 px each
		TextView shown = new TextView(context);
		bar.setTextView(shown);
		final List<String> letters = new ArrayList<String>();
		bar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				letters.add(s);
			}
		});

		touch(bar, MotionEvent.ACTION_DOWN, 5);
		touch(bar, MotionEvent.ACTION_MOVE, 8); // still A: not reported again
		touch(bar, MotionEvent.ACTION_MOVE, 25);
		touch(bar, MotionEvent.ACTION_MOVE, 269);
		// While the finger is down the TextView shows the current letter and is visible. ACTION_UP
		// hides it as INVISIBLE, not GONE.
		assertEquals("#", shown.getText().toString());
		assertEquals(View.VISIBLE, shown.getVisibility());
		touch(bar, MotionEvent.ACTION_MOVE, 400); // below the bar: the last letter
		touch(bar, MotionEvent.ACTION_UP, 400);

		// B never appears because the move jumped from 8 to 25. The move to 400 lands on # again,
		// which is not reported twice.
		assertEquals(Arrays.asList("A", "C", "#"), letters);
		assertEquals(View.INVISIBLE, shown.getVisibility());
	}

	@Test
	public void courseListAsksForTheNextPageOnlyWhileMoreRemainAndNoneIsOnItsWay() {
		CourseGroupExpandableListView list = new CourseGroupExpandableListView(context);
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
		for (int i = 0; i < 20; i++) {
			groups.add(Collections.singletonMap("date", "2015-03-" + i));
			children.add(new ArrayList<Map<String, String>>());
		}
		list.setAdapter(new SimpleExpandableListAdapter(context, groups, android.R.layout.simple_list_item_1,
				new String[] { "date" }, new int[] { android.R.id.text1 }, children,
				android.R.layout.simple_list_item_1, new String[0], new int[0]));
		// Twenty groups with a page size of 20 fill exactly one page.
		list.setPageSize(20);
		final int[] loads = new int[1];
		list.setOnLoadListener(new CourseGroupExpandableListView.OnLoadListener() {
			@Override
			public void onLoad() {
				loads[0]++;
			}
		});
		ExpandableListView view = list;

		// First visible 10 plus 11 visible equals the 21 total, so the last item is on screen. In
		// the later call, 0 plus 10 falls short of the bottom.
		list.onScroll(view, 10, 11, 21); // bottom reached before any page said more remain
		assertEquals(0, loads[0]);

		list.onLoadComplete(true);
		list.onScroll(view, 0, 10, 21); // not at the bottom
		assertEquals(0, loads[0]);
		list.onScroll(view, 10, 11, 21);
		list.onScroll(view, 10, 11, 21); // the page is on its way
		// Two bottom scrolls give one load, since the request stays pending until onLoadComplete
		// is called.
		assertEquals(1, loads[0]);

		list.onLoadComplete(false); // a short page: nothing more
		list.onScroll(view, 10, 11, 21);
		assertEquals(1, loads[0]);
	}

	@Test
	public void chatListStampsARefreshOnlyWhenPulledPastItsHeadAndDropsTheFooterWhenDisabled() {
		// Measuring and laying out at 300 by 600 px makes the list create its rows, so
		// getChildAt(0) is the head view.
		CustomListView list = new CustomListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
				new String[] { "a", "b" }));
		list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 300, 600);
		// The head is row 0, so ChatRoomActivity maps position p to message p - 1.
		assertEquals(1, list.getHeaderViewsCount());
		View head = list.getChildAt(0);
		TextView tips = (TextView) head.findViewById(R.id.head_tipsTextView);
		TextView stamp = (TextView) head.findViewById(R.id.head_lastUpdatedTextView);

		// A short pull shows the head in part: releasing then changes nothing.
		touch(list, MotionEvent.ACTION_DOWN, 10);
		// A 6 px move from the down point shows only part of the head, so the tip stays on the
		// pull label.
		touch(list, MotionEvent.ACTION_MOVE, 16);
		assertEquals(context.getString(R.string.pull_to_refresh_pull_label), tips.getText().toString());
		touch(list, MotionEvent.ACTION_UP, 16);
		// The stamp stays empty until a refresh happens, so empty text proves the short release
		// did nothing.
		assertEquals("", stamp.getText().toString());

		// Past the whole head a release refreshes.
		touch(list, MotionEvent.ACTION_DOWN, 10);
		// A 580 px pull carries past the head's full height and switches the tip to the release
		// label.
		touch(list, MotionEvent.ACTION_MOVE, 590);
		assertEquals(context.getString(R.string.pull_to_refresh_release_label), tips.getText().toString());
		touch(list, MotionEvent.ACTION_UP, 590);
		// Only the prefix of the stamp is checked; the rest of its text is not compared.
		assertTrue(stamp.getText().toString().startsWith(context.getString(R.string.last_updated_text)));

		// The load footer is present by default, and setLoadEnable(false) takes it off the list.
		assertEquals(1, list.getFooterViewsCount());
		list.setLoadEnable(false);
		assertEquals(0, list.getFooterViewsCount());
	}
}
