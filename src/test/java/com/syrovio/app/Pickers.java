package com.syrovio.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

/** Drives the date and time picker dialogs on the top screen as a user does: set the wheels, press OK. */
final class Pickers {

	private Pickers() {
	}

	/** Picks this date (month from 1) in the open date picker. */
	static void date(int year, int month, int day) throws Exception {
		AlertDialog dialog = open("datepicker");
		find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(year, month - 1, day);
		AppHost.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** Picks this time in the open time picker. */
	static void time(int hour, int minute) throws Exception {
		AlertDialog dialog = open("timepicker");
		TimePicker picker = find(dialog.getWindow().getDecorView(), TimePicker.class);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
		AppHost.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** The showing dialog of the picker fragment with this tag. */
	static AlertDialog open(final String tag) throws Exception {
		final FragmentActivity screen = (FragmentActivity) AppHost.top();
		AppHost.await(tag, () -> {
			DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
			return picker != null && picker.getDialog() != null && picker.getDialog().isShowing();
		});
		return (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return (T) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
