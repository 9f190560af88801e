/*
 * Draws a column of 27 index labels, each in an equal slot of the view's height, and maps a
 * touch's Y position to the slot under it. While a finger is down or moving, onTouchEvent puts the
 * sidebar background on the view and records the slot in choose. Only when that slot changes does
 * it report the label to the listener and show it in the attached TextView. On up or cancel it
 * clears choose, removes the background and hides the TextView. Each event ends with invalidate,
 * so onDraw repaints the chosen label in the highlight colour.
 */
package com.syrovio.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syrovio.app.R;

/**
 * Vertical A-Z and # index beside a sorted list. The letter under the finger is reported to the
 * listener and shown in the given TextView while the finger is down.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	/**
	 * onDraw's rows and onTouchEvent's slot index both index this array, so its order is the
	 * on-screen order and its length sets the slot count.
	 */
	static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener listener;
	private TextView textView;
	/** Index of the letter under the finger, -1 while untouched. */
	private int choose = -1;
	private final Paint paint = new Paint();

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// For example, a 540 px tall view gives 540 / 27 = 20 px per label.
		float slot = getHeight() / (float) LETTERS.length;
		paint.setAntiAlias(true);
		// Taking the smaller of the two keeps a label inside both its slot and the width; at 540
		// by 30 px this is min(16, 24) = 16.
		paint.setTextSize(Math.min(slot * 0.8f, getWidth() * 0.8f));
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
			// The baseline sits 80% down slot i; with 20 px slots, label 2 is drawn at y = 56.
			canvas.drawText(LETTERS[i], x, slot * i + slot * 0.8f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch at y = 250 on a 540 px view gives 250 / 540 * 27 = 12.5, truncated to 12, which
		// is "M"; dragging past either end yields an index outside 0..26, which is clamped below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (index < 0) {
			index = 0;
		} else if (index >= LETTERS.length) {
			index = LETTERS.length - 1;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			setBackgroundResource(R.drawable.sidebar_background);
			// A move that stays within the same slot fires nothing again.
			if (index != choose) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (textView != null) {
					textView.setText(LETTERS[index]);
					textView.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
		invalidate();
		// Claiming every event keeps the move, up and cancel events of the gesture coming to this
		// view.
		return true;
	}
}
