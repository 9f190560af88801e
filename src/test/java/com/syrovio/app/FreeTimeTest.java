/*
 * Edits a teacher's course and free time from the profile and checks that the teacher page shows
 * them. The course dialog saves a name and a fee. Saving Wednesday with no times raises an alert;
 * once a begin time, an end time and an address are set, the slot is saved into the account's
 * slots under key 3. After the cached profile is cleared, the free-time screen reloads it, the
 * slot is deleted, and the teacher page falls back to "时间待定" with Wednesday no longer clickable.
 * Pickers are reached through the fragment tag and a depth-first search of the dialog's views.
 */
package com.syrovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.syrovio.app.cache.TeacherCache;
import com.syrovio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Free time and course: MyInfoActivity → FreeTimeActivity; 30008, 30009, 30006; the teacher page. */
@RunWith(RobolectricTestRunner.class)
public class FreeTimeTest {

	@Test
	public void slotsAndCourseAreSavedAndTheTeacherPageShowsThem() throws Exception {
		Backend backend = AppHost.backend();
		Backend.Account me = backend.createAccount("13800000014", "secret1", "赵老师");
		AppHost.enter();
		AppHost.login(me.phone, me.password);
		AppHost.tap(R.id.lv_mine);
		AppHost.tap(R.id.ll_user_info);
		AppHost.awaitScreen(MyInfoActivity.class);
		AppHost.await("profile", () -> "赵老师".equals(text(R.id.tv_my_name)));
		AppHost.tap(R.id.rl_free_time);
		FreeTimeActivity free = AppHost.awaitScreen(FreeTimeActivity.class);

		// The course dialog saves the name and the fee together; the fee then shows as "200/课时".
		AppHost.tap(R.id.tv_course_name);
		Dialog course = ShadowDialog.getLatestDialog();
		((EditText) course.findViewById(R.id.edit_cfname)).setText("高中数学");
		((EditText) course.findViewById(R.id.edit_cfee)).setText("200");
		AppHost.tap(course.findViewById(R.id.tv_finish));
		AppHost.await("course", () -> "200/课时".equals(text(R.id.tv_course_salary)));
		assertEquals("高中数学 200", me.courseName + " " + me.salary);
		assertEquals("高中数学", text(R.id.tv_course_name));

		// Wednesday: no times yet, so nothing is saved; then the begin time, the end time the
		// picker offers next, and the address.
		AppHost.tap(R.id.iv_wednesday);
		// Wednesday has no times yet, so saving only shows the "请输入正确的时间" alert.
		AppHost.tap(R.id.rl_free_time_update);
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals("请输入正确的时间", ((TextView) alert.findViewById(R.id.message)).getText().toString());
		AppHost.tap(alert.findViewById(R.id.positiveB));
		AppHost.tap(R.id.tv_update_begin_time);
		setTime(free, 9, 30);
		// Setting the begin time opens the end-time picker, which appears asynchronously and has
		// to be awaited before it is set.
		AppHost.await("end picker", () -> picker(free) != null && picker(free).getDialog() != null && picker(free).getDialog().isShowing());
		setTime(free, 11, 0);
		((EditText) free.findViewById(R.id.edit_address)).setText("海淀区");
		// Nothing has reached the backend before the save button is pressed.
		assertTrue(me.slots.isEmpty());
		AppHost.tap(R.id.rl_free_time_update);
		// Slots are keyed by weekday number, and Wednesday is 3.
		AppHost.await("slot saved", () -> me.slots.containsKey(3));
		// The delete button becomes visible once the slot is saved, together with a notice dialog
		// that is dismissed next.
		AppHost.await("saved notice", () -> free.findViewById(R.id.rl_free_time_delete).getVisibility() == View.VISIBLE);
		AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveB));
		Backend.Slot slot = me.slots.get(3);
		assertEquals("09:30 11:00 海淀区", slot.sTime + " " + slot.eTime + " " + slot.addr);

		openOwnPage();
		assertEquals("高中数学", text(R.id.course_name));
		assertEquals("200/课时", text(R.id.course_salary));
		// The teacher page joins the begin and end times with an em dash.
		assertEquals("09:30—11:00", text(R.id.course_time));
		assertEquals("海淀区", text(R.id.course_address));
		assertTrue(AppHost.top().findViewById(R.id.wednesday).isClickable());

		AppHost.tap(R.id.iv_teacher_info_back);
		AppHost.tap(R.id.lv_mine);
		AppHost.tap(R.id.ll_user_info);
		// The cache lost the profile (a soft reference), so the screen asks the stand-in (2000).
		TeacherCache.clearTeachers();
		AppHost.tap(R.id.rl_free_time);
		AppHost.awaitScreen(FreeTimeActivity.class);
		AppHost.await("profile again", () -> "09:30".equals(text(R.id.tv_update_begin_time)));
		AppHost.tap(R.id.rl_free_time_delete);
		AppHost.await("slot deleted", () -> !me.slots.containsKey(3));
		AppHost.await("deleted notice", () -> ShadowDialog.getLatestDialog().findViewById(R.id.positiveB) != null);
		AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveB));
		openOwnPage();
		assertEquals("时间待定", text(R.id.course_time));
		assertFalse(AppHost.top().findViewById(R.id.wednesday).isClickable());
	}

	/** Back to the tabs, and the own page from the home tab's avatar. */
	private static void openOwnPage() throws Exception {
		// Back is pressed until the tabs are on top, which relies on every screen above them
		// having iv_back.
		while (!(AppHost.top() instanceof IndexActivity)) {
			AppHost.tap(R.id.iv_back);
		}
		AppHost.tap(R.id.lv_homePage);
		AppHost.tap(R.id.index_myicon);
		AppHost.awaitScreen(TeacherActivity.class);
	}

	private static TimePickerDialog picker(FreeTimeActivity activity) {
		// This is null until the picker has been shown once under
		// FreeTimeActivity.TIME_PICKER_TAG.
		return (TimePickerDialog) activity.getSupportFragmentManager().findFragmentByTag(FreeTimeActivity.TIME_PICKER_TAG);
	}

	/** Sets the shown time picker and presses its OK. */
	private static void setTime(FreeTimeActivity activity, int hour, int minute) throws Exception {
		AlertDialog dialog = (AlertDialog) picker(activity).getDialog();
		// The dialog's decor view is searched for the RadialPickerLayout so the hour and minute
		// can be set directly.
		RadialPickerLayout layout = (RadialPickerLayout) findPicker(dialog.getWindow().getDecorView());
		layout.setCurrentHour(hour);
		layout.setCurrentMinute(minute);
		// The positive button commits the hour and minute just set.
		AppHost.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/**
	 * Returns the first RadialPickerLayout found by a depth-first, parent-before-children walk, or
	 * null if there is none.
	 */
	private static View findPicker(View view) {
		if (view instanceof RadialPickerLayout) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				View found = findPicker(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Reads from whichever activity is on top, so callers must already be on the screen that holds
	 * the id.
	 */
	private static String text(int id) {
		return ((TextView) AppHost.top().findViewById(id)).getText().toString();
	}
}
