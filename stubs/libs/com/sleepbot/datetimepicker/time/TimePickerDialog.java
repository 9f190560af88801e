// Stand-in for the time picker library, which no registry serves: a support-v4 dialog with a
// RadialPickerLayout that hands the picked time to the listener.
package com.sleepbot.datetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.HapticFeedbackConstants;
import android.widget.TimePicker;

public class TimePickerDialog extends DialogFragment implements DialogInterface.OnClickListener,
		TimePicker.OnTimeChangedListener {

	public interface OnTimeSetListener {
		void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
	}

	private OnTimeSetListener listener;
	private int hour;
	private int minute;
	private boolean is24Hour;
	private boolean vibrate;
	private int viewId;
	private int mode;
	private RadialPickerLayout picker;

	/** vibrate gives a haptic tick on each change. */
	public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute,
			boolean is24Hour, boolean vibrate) {
		TimePickerDialog dialog = new TimePickerDialog();
		dialog.listener = listener;
		dialog.setStartTime(hourOfDay, minute);
		dialog.is24Hour = is24Hour;
		dialog.vibrate = vibrate;
		return dialog;
	}

	/** The time shown when the dialog opens next. */
	public void setStartTime(int hourOfDay, int minute) {
		this.hour = hourOfDay;
		this.minute = minute;
	}

	/** Tags the dialog with the id of the view whose time it picks; h() reads it back. */
	public void b(int viewId) {
		this.viewId = viewId;
	}

	public int h() {
		return viewId;
	}

	/** Tags the dialog with the caller's mode (which of two times it picks); g() reads it back. */
	public void a(int mode) {
		this.mode = mode;
	}

	public int g() {
		return mode;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		picker = new RadialPickerLayout(getActivity());
		picker.setIs24HourView(is24Hour);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
		picker.setOnTimeChangedListener(this);
		return new AlertDialog.Builder(getActivity()).setView(picker)
				.setPositiveButton(android.R.string.ok, this)
				.setNegativeButton(android.R.string.cancel, null).create();
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		if (vibrate) {
			view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		setStartTime(picker.getCurrentHour(), picker.getCurrentMinute());
		listener.onTimeSet(picker, hour, minute);
	}
}
