/*
 * Builds a CheckableLayout holding one CheckBox and toggles the row twice, checking after each
 * toggle that the row and the box agree: both true, then both false.
 */
package com.syrovio.app.calendar;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A checkable row flips with toggle, and its checkable children follow it. */
@RunWith(RobolectricTestRunner.class)
public class CheckableLayoutTest {

	@Test
	public void toggleFlipsTheRowAndItsCheckableChildren() {
		CheckableLayout row = new CheckableLayout(RuntimeEnvironment.getApplication());
		CheckBox box = new CheckBox(RuntimeEnvironment.getApplication());
		row.addView(box);
		// Only the row is toggled; the box's state follows from it.
		row.toggle();
		assertEquals("true true", row.isChecked() + " " + box.isChecked());
		row.toggle();
		assertEquals("false false", row.isChecked() + " " + box.isChecked());
	}
}
