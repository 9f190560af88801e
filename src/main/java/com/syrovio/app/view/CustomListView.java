package com.syrovio.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with a pull-to-refresh head as its first row and a load-more footer as its last.
 * Pulled down from the top the head follows the finger, telling whether a release refreshes;
 * a release past the head's height stamps the refresh time and folds the head again.
 * setLoadEnable(false) removes the footer.
 */
public class CustomListView extends ListView {

	/** Finger distance per pixel of head shown. */
	private static final int RATIO = 3;

	private LinearLayout headView;
	private TextView tipsView;
	private TextView lastUpdatedView;
	private int headHeight;
	/** Pixels of the head now shown. */
	private int shownHeight;
	private View footView;
	private boolean pulling;
	private boolean releaseToRefresh;
	private float startY;

	public CustomListView(Context context) {
		super(context);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		headView = (LinearLayout) inflater.inflate(R.layout.listview_refresh_head, null);
		tipsView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// Unspecified measure gives the head's natural height before any layout. A top padding of
		// minus that height then hides it.
		headView.measure(0, 0);
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headHeight, 0, 0);
		addHeaderView(headView, null, false);
		footView = inflater.inflate(R.layout.listview_load_footer, null);
		addFooterView(footView, null, false);
	}

	/**
	 * Shows or removes the load-more footer.
	 */
	public void setLoadEnable(boolean enable) {
		if (!enable) {
			removeFooterView(footView);
		} else if (getFooterViewsCount() == 0) {
			addFooterView(footView, null, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// A pull starts only while the first row, the head, is in view. startY is the first
			// such touch.
			if (!pulling && getFirstVisiblePosition() == 0) {
				pulling = true;
				startY = ev.getY();
			}
			// For example, a finger 90 px below startY shows 30 px of head.
			int shown = (int) ((ev.getY() - startY) / RATIO);
			if (pulling && shown > 0) {
				showHead(shown);
				// Keeps the list at its top while the head grows, instead of letting it scroll.
				setSelection(0);
				return true;
			} else if (shownHeight > 0) {
				// A drag back above startY folds the head and lets the list scroll normally.
				showHead(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cleared on every release, so the next gesture measures from a new startY.
			pulling = false;
			if (shownHeight > 0) {
				if (releaseToRefresh) {
					lastUpdatedView.setText(getContext().getString(R.string.last_updated_text)
							+ new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
				}
				showHead(0);
				// The list saw the press but not the pull, so it must not take the release for a tap.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Shows this many pixels of the head; past its full height a release refreshes.
	 */
	private void showHead(int shown) {
		shownHeight = shown;
		releaseToRefresh = shown >= headHeight;
		tipsView.setText(releaseToRefresh ? R.string.pull_to_refresh_release_label
				: R.string.pull_to_refresh_pull_label);
		// The top padding is shown − headHeight. At 0 px the head is hidden; at full height the
		// padding is 0.
		headView.setPadding(0, shown - headHeight, 0, 0);
	}
}
