// Stand-in for the time picker library, which no registry serves: the view the time is picked on,
// here the platform's TimePicker.
package com.sleepbot.datetimepicker.time;

import android.content.Context;
import android.widget.TimePicker;

public class RadialPickerLayout extends TimePicker {

	public RadialPickerLayout(Context context) {
		super(context);
	}
}
