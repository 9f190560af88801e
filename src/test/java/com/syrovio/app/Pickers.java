package com.syrovio.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import org.robolectric.shadows.ShadowDialog;

/** Drives the date and time picker dialogs as a user does: set the wheels, press OK. */
final class Pickers {

	private Pickers() {
	}

	/** Picks this date (month from 1) in the open date picker. */
	static void date(int year, int month, int day) throws Exception {
		AlertDialog dialog = open(DatePicker.class);
		// DatePicker counts months from 0, so the 1-based month is shifted down by one.
		find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(year, month - 1, day);
		AppHost.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** Picks this time in the open time picker. */
	static void time(int hour, int minute) throws Exception {
		AlertDialog dialog = open(TimePicker.class);
		TimePicker picker = find(dialog.getWindow().getDecorView(), TimePicker.class);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
		AppHost.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** The picker dialog showing on top, once it shows. */
	static AlertDialog open(final Class<? extends View> picker) throws Exception {
		// The latest dialog must be an alert, be showing, and hold this picker type. This keeps
		// another dialog on top from being taken for it.
		AppHost.await(picker.getSimpleName(), () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing()
				&& find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), picker) != null);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return (T) view;
		}
		// The loop condition also ends the search at leaves, since a leaf is not a ViewGroup.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
