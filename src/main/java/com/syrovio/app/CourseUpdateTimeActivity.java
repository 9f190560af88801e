/*
 * Moves a set of lessons to a new date and time. onCreate lists the lessons' current times, seeds
 * the three editable views from the first lesson and builds one date picker and one time picker
 * that every tap reuses. The picker callbacks write into the CourseCalendar fields and copy their
 * formatted text into the views. save() then reads the times back from the views and the date from
 * newDate, so the views, not the CourseCalendar fields, are what gets sent.
 */
package com.syrovio.app;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.syrovio.app.bean.CourseBean;
import com.syrovio.app.bean.CourseCalendar;
import com.syrovio.app.dialog.LoadingController;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.handler.Notifier;
import com.syrovio.app.jsonBean.Json80002Bean;
import com.syrovio.app.util.AppManager;
import com.syrovio.app.util.CalendarUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;

/**
 * Moves the lessons passed under "uCourses" (a List of CourseBean) to a new date and time. It
 * starts from the first lesson's date and times; picking a start time chains to the end time
 * through CourseRefreshTask and CourseTimeHandler. Saving sends 80002, whose reply closes it.
 */
public class CourseUpdateTimeActivity extends FragmentActivity implements View.OnClickListener,
		DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

	public static final String DATE_PICKER_TAG = "datepicker";
	public static final String TIME_PICKER_TAG = "timepicker";

	/**
	 * A new Timer is made on each chained start pick and kept here.
	 */
	Timer timer;
	/** The start time, read by CourseTimeHandler to propose the end time. */
	TextView startView;
	private TextView endView;
	private TextView dateView;
	TimePickerDialog timePicker;
	private DatePickerDialog datePicker;
	Handler handler = new CourseTimeHandler(this);

	private List<CourseBean> courses;
	/**
	 * Holds the chosen date. Only its dash form is sent.
	 */
	private CourseCalendar newDate = new CourseCalendar();
	/**
	 * startTime and endTime only format the picked times for the views; save() does not read them.
	 */
	private CourseCalendar startTime = new CourseCalendar();
	private CourseCalendar endTime = new CourseCalendar();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_date_update);
		AppManager.getAppManager().addActivity(this);
		// Needs the "uCourses" extra and a non-empty list, since the first element is read below
		// without a check.
		courses = (List<CourseBean>) getIntent().getExtras().getSerializable("uCourses");

		// The lessons' current dates, one per line; their dates come as yyyy.MM.dd.
		StringBuilder dates = new StringBuilder();
		for (CourseBean course : courses) {
			if (dates.length() > 0) {
				dates.append("\n");
			}
			// Each lesson adds one line: its date, two spaces, then start and end joined by a
			// dash.
			dates.append(course.date).append("  ").append(course.sTime).append("-").append(course.eTime);
		}
		((TextView) findViewById(R.id.tv_class_date)).setText(dates);

		CourseBean first = courses.get(0);
		// The regex splits on a literal dot. This gives year, a 1-based month and day, so month 3
		// is March.
		int[] date = CalendarUtil.getDate(first.date, "\\.");
		newDate.addCourseDate(date[0], date[1], date[2], "");
		dateView = (TextView) findViewById(R.id.tv_class_date_update);
		dateView.setText(newDate.getDotDate());
		startView = (TextView) findViewById(R.id.tv_update_stime);
		startView.setText(first.sTime);
		endView = (TextView) findViewById(R.id.tv_update_etime);
		endView.setText(first.eTime);

		// The picker takes a 0-based month, so March (3) is passed as 2. a() adds the 1 back.
		datePicker = DatePickerDialog.newInstance(this, date[0], date[1] - 1, date[2], false);
		Calendar now = Calendar.getInstance();
		// The picker opens at the current clock time until a tap on a time view replaces it with
		// that view's time.
		timePicker = TimePickerDialog.newInstance(this, now.get(Calendar.HOUR_OF_DAY),
				now.get(Calendar.MINUTE), true, false);

		dateView.setOnClickListener(this);
		startView.setOnClickListener(this);
		endView.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.rl_c_update_time).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			// The activity leaves AppManager before the back press, the same as the back key in
			// onKeyDown.
			AppManager.getAppManager().finishActivity(this);
			onBackPressed();
		} else if (id == R.id.tv_class_date_update) {
			datePicker.show(getSupportFragmentManager(), DATE_PICKER_TAG);
		} else if (id == R.id.tv_update_stime || id == R.id.tv_update_etime) {
			// Mode 1 picks the start and then chains to the end; mode 0 sets the tapped time only.
			int[] time = CalendarUtil.getTime(((TextView) v).getText().toString());
			// getTime returns null for text that is not a valid time, and then the picker keeps
			// whatever start it had.
			if (time != null) {
				timePicker.setStartTime(time[0], time[1]);
			}
			timePicker.b(id);
			timePicker.a(id == R.id.tv_update_stime ? 1 : 0);
			timePicker.show(getSupportFragmentManager(), TIME_PICKER_TAG);
		} else if (id == R.id.rl_c_update_time) {
			save();
		}
	}

	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		boolean start = timePicker.g() > 0 ? timePicker.g() == 1
				: timePicker.h() == R.id.tv_update_stime;
		if (start) {
			startTime.addCourseTime(hourOfDay, minute);
			startView.setText(startTime.getTimeStr());
			if (timePicker.g() == 1) {
				// CourseRefreshTask runs about 100 ms later and opens the end time picker.
				timer = new Timer();
				timer.schedule(new CourseRefreshTask(this), 100);
			}
		} else {
			endTime.addCourseTime(hourOfDay, minute);
			endView.setText(endTime.getTimeStr());
		}
	}

	@Override
	public void a(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int weekday) {
		// monthOfYear is 0-based, so a picker value of 2 is stored as month 3. The weekday
		// argument is not used.
		newDate.addCourseDate(year, monthOfYear + 1, dayOfMonth, "");
		dateView.setText(newDate.getDotDate());
	}

	/**
	 * Both times must parse as HH:mm before the lessons are sent under their ids.
	 */
	void save() {
		String st = startView.getText().toString();
		String et = endView.getText().toString();
		// Only the times are checked; newDate always holds a date, from the first lesson or from
		// the picker.
		if (CalendarUtil.getTime(st) == null || CalendarUtil.getTime(et) == null) {
			Notifier.showAlert("请输入正确的时间", this);
			return;
		}
		Json80002Bean bean = new Json80002Bean();
		// The dot form only appears on screen; the request carries the dash form.
		bean.newDate = newDate.getDashDate();
		bean.newSt = st;
		bean.newEt = et;
		// Every lesson gets the same new date and times; only their ids differ in the request.
		for (CourseBean course : courses) {
			bean.addLesson(course.id);
		}
		new LoadingController(this, ServiceCode.UPDATE_LESSONS, bean).showLoading("努力保存中..");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default handling does not run a second
		// time.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
			super.onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
