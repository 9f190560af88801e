// Stand-in for the date picker library, which no registry serves: a support-v4 dialog with the
// platform's DatePicker that hands the picked date, and its weekday, to the listener.
package com.fourmob.datetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.HapticFeedbackConstants;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePickerDialog extends DialogFragment implements DialogInterface.OnClickListener,
		DatePicker.OnDateChangedListener {

	public interface OnDateSetListener {
		/** The picked date, month from 0, and its weekday as Calendar numbers it (Sunday = 1). */
		void a(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth, int weekday);
	}

	private OnDateSetListener listener;
	private int year;
	private int month;
	private int day;
	private boolean vibrate;
	private int minYear;
	private int maxYear;
	private int viewId;
	private DatePicker picker;

	public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day,
			boolean vibrate) {
		DatePickerDialog dialog = new DatePickerDialog();
		dialog.b(listener, year, month, day, vibrate);
		return dialog;
	}

	/** Sets the listener and the date shown next; vibrate gives a haptic tick on each change. */
	public void b(OnDateSetListener listener, int year, int month, int day, boolean vibrate) {
		this.listener = listener;
		this.year = year;
		this.month = month;
		this.day = day;
		this.vibrate = vibrate;
	}

	/** Only dates in the years minYear to maxYear can be picked. */
	public void setYearRange(int minYear, int maxYear) {
		this.minYear = minYear;
		this.maxYear = maxYear;
	}

	/** Tags the dialog with the id of the view whose date it picks. */
	public void c(int viewId) {
		this.viewId = viewId;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		picker = new DatePicker(getActivity());
		if (minYear > 0) {
			picker.setMinDate(new GregorianCalendar(minYear, Calendar.JANUARY, 1).getTimeInMillis());
			picker.setMaxDate(new GregorianCalendar(maxYear, Calendar.DECEMBER, 31).getTimeInMillis());
		}
		picker.init(year, month, day, this);
		return new AlertDialog.Builder(getActivity()).setView(picker)
				.setPositiveButton(android.R.string.ok, this)
				.setNegativeButton(android.R.string.cancel, null).create();
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		if (vibrate) {
			view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		year = picker.getYear();
		month = picker.getMonth();
		day = picker.getDayOfMonth();
		int weekday = new GregorianCalendar(year, month, day).get(Calendar.DAY_OF_WEEK);
		listener.a(this, year, month, day, weekday);
	}
}
