/*
 * Lets a logged-in teacher pick one of seven weekday slots, edit its start time, end time and
 * address, and send save or delete requests for it. onCreate takes the teacher from TeacherCache,
 * or asks the server for it through a LoadingController. initialize then sets up the calendars,
 * binds the views and, through refreshTimes and loadSlots, fills the slots table from the course's
 * Cdate list and selects a first slot. The current selection is held in selectedSlot and the
 * original* strings, which refreshUpdateVisibility compares with the on-screen text to show or
 * hide the update bar. saveSchedule writes the selected slot back into the cached course and
 * copies the stored values into that slot.
 */
package com.syrovio.app;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovio.app.bean.CourseCalendar;
import com.syrovio.app.bean.MyInfo;
import com.syrovio.app.bean.TeacherInfo;
import com.syrovio.app.bean.TeacherInfo.TeacherCourse.Cdate;
import com.syrovio.app.cache.TeacherCache;
import com.syrovio.app.dialog.DialogHelper;
import com.syrovio.app.dialog.LoadingController;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.app.handler.Notifier;
import com.syrovio.app.jsonBean.Json2000Bean;
import com.syrovio.app.jsonBean.Json30008Bean;
import com.syrovio.app.jsonBean.Json30009Bean;
import com.syrovio.app.util.AppManager;
import com.syrovio.app.util.CalendarUtil;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * The activity is its own click, date-set and time-set listener, so picker results come back
 * through onTimeSet and a.
 */
public class FreeTimeActivity extends android.support.v4.app.FragmentActivity implements
		View.OnClickListener, com.fourmob.datetimepicker.date.DatePickerDialog.OnDateSetListener,TimePickerDialog.OnTimeSetListener {

	/** 开始时间的选择夫布局 */
	TextView beginTimeView;
	/** 结束时间的选择夫布局 */
	private TextView endTimeView;
    /** 返回按钮 */
    private ImageView backView;
	/** 更新组合 */
	private RelativeLayout updateLayout;
	/** 删除组合 */
	private RelativeLayout deleteLayout;
	/** 教学地点 */
	private EditText addressView;
	/**
	 * Slot currently highlighted; time picks are written straight into it, and its week (1..7) is
	 * used by the delete request and by saveSchedule.
	 */
	private Slot selectedSlot;
	/** 原始的开始时间 */
	private String originalBeginTime;
	/** 原始的结束时间 */
	private String originalEndTime;
	/** 原始的地址 */
	private String originalAddress;
	/** DatePickerDialog牵涉的tag. */
	public static final String DATE_PICKER_TAG = "datepicker";

	/** TimePickerDialog牵涉的tag. */
	public static final String TIME_PICKER_TAG = "timepicker";
	/**
	 * A new Timer is created on every begin-time pick in onTimeSet, to run a FreeTimeRefreshTask
	 * after 100 ms.
	 */
	Timer timer;
	/** 日期选择器的实例 */
	com.fourmob.datetimepicker.date.DatePickerDialog datePicker;
	/** 时间选择器的实例 */
	TimePickerDialog timePicker;
	/** 星期的条目id */
	private int[] dayViewIds = { R.id.iv_monday, R.id.iv_tuesday,
			R.id.iv_wednesday, R.id.iv_thursday, R.id.iv_friday,
			R.id.iv_saturday, R.id.iv_sunday };
	/** 选中的view */
	public ImageView selectedView;
	/** 老师对象 */
	private TeacherInfo teacher;
	/** 课程名称 */
	private TextView courseNameView;
	/** 课程薪水 */
	private TextView salaryView;

	private int year;// 年份
	/**
	 * Stored 1-based because initCalendars adds 1 to Calendar.MONTH.
	 */
	private int month;// 月份
	private int day;// 当前日
	private int hour;

	/**
	 * The two calendars hold the last begin and end time; their getTimeStr() text is what the time
	 * views show after a pick.
	 */
	private CourseCalendar beginCalendar = new CourseCalendar();
	private CourseCalendar endCalendar = new CourseCalendar();
	private Calendar calendar = Calendar.getInstance();

	/**
	 * Gives the starting date and time for both pickers.
	 */
	final Calendar now = Calendar.getInstance();

	/**
	 * One weekday entry; a null startTime means nothing is scheduled that day, and view is that
	 * day's ImageView.
	 */
	class Slot {
		String address;
		/** 开始时间 */
		String startTime;
		/** 结束时间 */
		String endTime;
		/** 星期 */
		int week;
		/** 图像控件 */
		ImageView view;
		/** 上课形式 */
		int type;
	}

	/** 选中的默认时间索引 */
	private int defaultIndex = 5;
	/** 教学安排槽表 */
	private Hashtable<Integer, Slot> slots = new Hashtable<Integer, Slot>();
	/** 更新的请求 */
	private Json30008Bean updateRequest = new Json30008Bean();
	/**
	 * The handler and the address watcher are built with a reference to this activity.
	 */
	Handler handler = new FreeTimeHandler(this);
	TextWatcher addressWatcher = new FreeTimeTextWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_time);
		AppManager.getAppManager().addActivity(this);
		/** 加载个人信息 */
		MyInfo myInfo = AppStorage.getMyInfo();
		// Without login info only a toast is shown and no views are bound.
		if (myInfo == null) {
			Notifier.showToast("请先登陆", FreeTimeActivity.this);
		} else {
			// On a cache hit the screen is built at once; on a miss a TEACHER_INFO request is
			// started instead.
			teacher = TeacherCache.getTeacher(AppStorage.getMyInfo().getId());
			if (teacher != null) {
				initialize();
			} else {
				new LoadingController(this, ServiceCode.TEACHER_INFO, new Json2000Bean(
						myInfo.getId())).showLoading(getString(R.string.loading));
			}
		}

	}
	/**
	 * Order matters: views must be bound before refreshTimes() writes to them and loadSlots()
	 * selects a slot. The teacher is read from the cache, which a 2000 reply fills.
	 */
	public void initialize(){
		teacher = TeacherCache.getTeacher(AppStorage.getMyInfo().getId());
		initCalendars();
		initViews();
		refreshTimes();
	}
	/**
	 * Re-reads the cached teacher and returns without touching the views when it is absent.
	 */
	public void updateCourseInfo(){
		teacher = TeacherCache.getTeacher(AppStorage.getMyInfo().getId());
		if(teacher==null){
			 return;
		}
		courseNameView.setText(teacher.getCourse().getName());
		salaryView.setText(String.valueOf(teacher.getCourse().getSalary()) + "/课时");
	}
	/**
	 * Writes the selected slot into the cached course: the first Cdate with the same week is
	 * overwritten (or dropped when the slot was cleared), otherwise a new one is appended from
	 * updateRequest.
	 */
	public void saveSchedule(){
		boolean update = false;
		/** 查找课程 */
		List<Cdate> dates = teacher.getCourse().getCdate();
		// Only the first Cdate whose week matches is changed; the loop stops there.
		for (int i = 0; i < dates.size(); i++) {
			Cdate cdate = dates.get(i);
			if (cdate.getWeek() == selectedSlot.week) {
				// A cleared slot (startTime null) drops the matching entry from the course list.
				if (selectedSlot.startTime == null) {
					dates.remove(i);
				}
				cdate.setStime(selectedSlot.startTime);
				cdate.setEtime(selectedSlot.endTime);
				cdate.setAddr(selectedSlot.address);
				update = true;
				break;
			}
		}
		
		// With no match, a new Cdate is built from updateRequest, which the save click filled in.
		if(update==false){
			teacher.getCourse().addCdate(
					updateRequest.week, updateRequest.addr,
					updateRequest.s_time, updateRequest.e_time,
					updateRequest.type);
		}
		// The cache entry is replaced with this teacher object so later reads see the changed
		// course.
		TeacherCache.removeTeacher(teacher.getId());
		TeacherCache.putTeacher(teacher);
		Slot slot = null;
		// selectedSlot.week is 1..7; subtracting 1 gives the slot key, e.g. week 3 maps to key 2.
		if (slots.containsKey(selectedSlot.week - 1)) {
			slot = slots.get(selectedSlot.week - 1);
		}
		// The slot is refilled from the course so that the slot table matches what is now stored.
		Cdate cdate = findCdate(selectedSlot.week);
		if (cdate != null) {
			slot.address = cdate.getAddr();
			/** 开始时间 */
			slot.startTime = cdate.getStime();
			/** 结束时间 */
			slot.endTime = cdate.getEtime();
			slot.type = cdate.getType();
			slots.remove(selectedSlot.week - 1);
			slots.put(selectedSlot.week - 1, slot);
		}
		// A saved slot that has a time now matches its stored state, so delete replaces update.
		if (slot != null && slot.startTime != null) {
			updateLayout.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Blanks the slot, reselects it so the views show the placeholder text, then saves the cleared
	 * state.
	 */
	public void clearSelectedSlot(){
		selectedSlot.startTime = null;
		selectedSlot.endTime = null;
		selectedSlot.address = null;
		selectedSlot.type = 0;
		selectSlot(selectedSlot);
		saveSchedule();
	}

	/**
	 * 初始化视图控件
	 */
	public void initViews() {
		beginTimeView = (TextView) findViewById(R.id.tv_update_begin_time);
		endTimeView = (TextView) findViewById(R.id.tv_update_end_time);
        backView = (ImageView)findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
		// The date picker opens on today's date, limited to a fixed range of years.
		datePicker = com.fourmob.datetimepicker.date.DatePickerDialog
				.newInstance(this,
						now.get(Calendar.YEAR),
						now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), true);
		datePicker.setYearRange(2014, 2016);
		// The time picker opens on the current hour and minute.
		timePicker = TimePickerDialog.newInstance(this,
				now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true,
				false);
		beginTimeView.setOnClickListener(this);
        /** 改变结束时间的选择框  */
        endTimeView.setOnClickListener(this);
		courseNameView = (TextView) findViewById(R.id.tv_course_name);
		salaryView = (TextView) findViewById(R.id.tv_course_salary);
		courseNameView.setOnClickListener(this);
		salaryView.setOnClickListener(this);
		addressView = (EditText) findViewById(R.id.edit_address);
		addressView.addTextChangedListener(addressWatcher);
		updateLayout = (RelativeLayout) findViewById(R.id.rl_free_time_update);
		updateLayout.setOnClickListener(this);
		// Stays hidden until refreshUpdateVisibility finds an edit that differs from the
		// originals.
		updateLayout.setVisibility(View.GONE);
		deleteLayout = (RelativeLayout) findViewById(R.id.rl_free_time_delete);
		deleteLayout.setOnClickListener(this);

	}

	/**
	 * 刷新时间信息
	 */
	private void refreshTimes() {
		// Shows the calendars' times first; loadSlots may then overwrite them with a selected
		// slot's times.
		beginTimeView.setText(beginCalendar.getTimeStr());
		endTimeView.setText(endCalendar.getTimeStr());
		loadSlots();
	}

	/**
	 * 各个星期视图返回视图
	 */
	public ImageView getDayView(int week) {
		// Maps index 0..6 to dayViewIds; any other value gives null.
		ImageView view = null;
		switch (week) {
		case 0:
			view = (ImageView) findViewById(dayViewIds[0]);
			break;
		case 1:
			view = (ImageView) findViewById(dayViewIds[1]);
			break;
		case 2:
			view = (ImageView) findViewById(dayViewIds[2]);
			break;
		case 3:
			view = (ImageView) findViewById(dayViewIds[3]);
			break;
		case 4:
			view = (ImageView) findViewById(dayViewIds[4]);
			break;
		case 5:
			view = (ImageView) findViewById(dayViewIds[5]);
			break;
		case 6:
			view = (ImageView) findViewById(dayViewIds[6]);
			break;
		}
		return view;
	}

	/**
	 * Week is 1..7, as in Cdate; returns the first match, or null when there is no course or no
	 * match.
	 */
	private Cdate findCdate(int week) {
		if (teacher.getCourse() != null) {
			List<Cdate> cdateList = teacher.getCourse().getCdate();
			for (int j = 0; j < cdateList.size(); j++) {
				Cdate cdate = cdateList.get(j);
				if (cdate.getWeek() == week)
					return cdate;
			}
		}
		return null;
	}

	/**
	 * 加载槽列表
	 */
	private void loadSlots() {
		// A course with a non-zero id shows its name; an empty name is replaced by the
		// self-description, which is also stored back into the course.
		if (teacher.getCourse() != null && teacher.getCourse().id != 0) {
			/** 显示课程 */
			if (teacher.getCourse().getName().equals("")) {
				courseNameView.setText(teacher.getExp());
				teacher.getCourse().setName(teacher.getExp());

			} else {
				courseNameView.setText(teacher.getCourse().getName());
			}
			salaryView.setText(teacher.getCourse().getSalary() + "/课时");
		} else {
			/** 获取自我描述 */
			String exp = teacher.getExp();
			if (exp != null && !exp.equals("")) {
				courseNameView.setText(exp);
			} else {
				courseNameView.setText("点击输入名称");
			}
		}

		// 0: 尚未找到已安排的日子; -1: 第一个已安排的日子已选中
		int selectState = 0;
		for (int i = 0; i < dayViewIds.length; i++) {

			ImageView view = getDayView(i);
			if (view != null) {
				// The tag is the slots key that SlotClickListener reads back.
				view.setTag(i);
				view.setClickable(true);
				view.setOnClickListener(new SlotClickListener());
				Cdate cdate = findCdate(i + 1);
				Slot slot = new Slot();
				slot.week = i + 1;
				if (cdate != null) {
					if (selectState != -1) {
						selectState++;
					}
					slot.address = cdate.getAddr();
					/** 开始时间 */
					slot.startTime = cdate.getStime();
					/** 结束时间 */
					slot.endTime = cdate.getEtime();
					slot.type = cdate.getType();
					view.setImageDrawable(getResources().getDrawable(
							R.drawable.btn_normalchose_g));
				} else {
					view.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_off));
				}
				slot.view = view;
				slots.put(i, slot);
				if (selectState == 1) {
					selectSlot(slot);
					selectState = -1;
				}

			}

		}
		// 如果没有选中
		if (selectState == 0) {
			Slot slot = null;
			if (slots.containsKey(defaultIndex)) {
				slot = slots.get(defaultIndex);
			}
			if (slot != null) {
				selectSlot(slot);
			} else {
				selectSlot(null);
			}
		}
	}

	/**
	 * 选择星期
	 * 
	 * @param slot
	 *            本次的选择
	 */
	public void selectSlot(Slot slot) {

		// Delete is offered only when the new slot has a non-empty start time.
		if (slot.startTime != null && !slot.startTime.equals("")) {
			deleteLayout.setVisibility(View.VISIBLE);
		} else {
			deleteLayout.setVisibility(View.GONE);
		}
		// The previous slot gets its scheduled or off icon back before the new one is highlighted.
		if (selectedSlot != null) {
			if (selectedSlot.startTime != null && !selectedSlot.startTime.equals(""))
				selectedSlot.view.setImageDrawable(getResources().getDrawable(
						R.drawable.btn_normalchose_g));
			else
				selectedSlot.view.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_off));
		}

		// selectedView, when set, is reset to the off icon.
		if (selectedView != null) {
			selectedView.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_off));
		}
		selectedSlot = slot;
		selectedSlot.view.setImageDrawable(getResources().getDrawable(
				R.drawable.ic_on2));
		addressView.setText(selectedSlot.address);
		// For an empty slot the originals are left unchanged, so they still hold the last
		// scheduled slot's values.
		if(slot.startTime==null){
			beginTimeView.setText("点击选择时间");
			endTimeView.setText("点击选择时间");
		}else{
			beginTimeView.setText(slot.startTime);
			endTimeView.setText(slot.endTime);
			originalBeginTime = slot.startTime;
			originalEndTime = slot.endTime;
			originalAddress = slot.address;
		}
		// Recompares the shown text with the originals to decide whether the update bar shows.
		refreshUpdateVisibility();
	}

	

	private void initCalendars() {
		// E.g. at 14:xx in March, month becomes 3 and the end time starts one hour later, at
		// 15:00.
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);

		beginCalendar.addCourseDate(year, month, day, "");
		endCalendar.addCourseDate(year, month, day, "");

		beginCalendar.addCourseTime(hour, 0);

		endCalendar.addCourseTime(hour + 1, 0);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
        // Back arrow: leaves the screen and removes it from AppManager.
        if(id == R.id.iv_back){
            onBackPressed();
            AppManager.getAppManager().finishActivity(this);
		} else if (id == R.id.tv_update_begin_time) {
            /** 改变开始时间 */
			if(!beginTimeView.getText().toString().equals("点击选择时间")){
				/** 设置当前时间 */
				int[] timeInt = CalendarUtil.getTime(beginTimeView.getText()
						.toString());
				// The picker is preset only when a real time is shown, not the "点击选择时间"
				// placeholder.
				timePicker.setStartTime(timeInt[0], timeInt[1]);
			}
			/** 设置视图代为ID */
			timePicker.b(R.id.tv_update_begin_time);
			timePicker.a(1);
			timePicker.show(getSupportFragmentManager(), TIME_PICKER_TAG);
		} else if (id == R.id.tv_update_end_time) {
            /** 改变结束时间 */
			if(!endTimeView.getText().toString().equals("点击选择时间")){
				/** 设置当前时间 */
				int[] timeInt = CalendarUtil.getTime(endTimeView.getText()
						.toString());
				timePicker.setStartTime(timeInt[0], timeInt[1]);
			}
			timePicker.b(R.id.tv_update_end_time);
			timePicker.show(getSupportFragmentManager(), TIME_PICKER_TAG);
		} else if (id == R.id.rl_free_time_update) {
            /** 保存按钮  */
			updateRequest.addr = addressView.getText().toString();
			// The week is taken from selectedView when it is set, else from the selected slot;
			// getWeekOfViewId returns 0 for an unknown id.
			if (selectedView == null) {
				updateRequest.week = this.selectedSlot.week;
			} else {
				updateRequest.week = getWeekOfViewId(selectedView.getId());
			}
			updateRequest.cid = teacher.getCourse().id;
			
			// Both shown times must parse; a null result or an exception shows an alert and sends
			// nothing.
			try {
				int[] beginTime = CalendarUtil.getTime(beginTimeView.getText()
						.toString());
				int[] endTime = CalendarUtil.getTime(endTimeView.getText()
						.toString());
				if (beginTime == null || endTime == null) {
					Notifier.showAlert("请输入正确的时间", this);
					return;
				}

			} catch (Exception e) {
				Notifier.showAlert("请输入正确的时间", this);
				return;
			}
			// The request carries the shown text exactly as it is.
			updateRequest.s_time = beginTimeView.getText().toString();
			updateRequest.e_time = endTimeView.getText().toString();
			new LoadingController(this, ServiceCode.SET_FREE_TIME, updateRequest)
					.showLoading("努力保存中..");
		} else if (id == R.id.rl_free_time_delete) {
            /** 删除按钮 */
			new LoadingController(this, ServiceCode.DEL_FREE_TIME,
					new Json30009Bean(teacher.getCourse().id, selectedSlot.week))
					.showLoading("努力保存中..");
		} else if (id == R.id.tv_course_salary
				|| id == R.id.tv_course_name) {

			// Tapping either the name or the salary opens the same edit dialog.
			showCourseEditDialog();

		}
	}

	/**
	 * The name comes from the course when its id is non-zero, else from the self-description; the
	 * salary is "0" when there is no course.
	 */
	private void showCourseEditDialog() {
		/** 获取名称 */
		String name = null;
		if (teacher.getCourse() != null && teacher.getCourse().id != 0) {
			name = teacher.getCourse().getName();
		} else {
			name = teacher.getExp();
		}
		String salary = teacher.getCourse() == null ? "0" : String
				.valueOf(teacher.getCourse().getSalary());

		DialogHelper.showEditCourseDialog(FreeTimeActivity.this, name, salary,
				new FreeTimeInputListener(FreeTimeActivity.this));
	}

	/**
	 * 根据VIEW的id返回对应的星期
	 */
	public int getWeekOfViewId(int viewId) {
		// Returns a 1-based week, e.g. R.id.iv_wednesday at index 2 gives 3; 0 if the id is not a
		// day view.
		int week = 0;
		for (int i = 0; i < dayViewIds.length; i++) {
			if (viewId == dayViewIds[i]) {
				week = i + 1;
				break;
			}
		}
		return week;
	}

	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		// Every branch updates one calendar, its text view and the matching field of selectedSlot
		// together, so a later save reads consistent text.
		if (timePicker.g() > 0) {

			if (timePicker.g() == 1) {
				timer = new Timer();
				// Only a begin-time pick in this branch schedules the refresh task.
				timer.schedule(new FreeTimeRefreshTask(this), 100);
				beginCalendar.addCourseTime(hourOfDay, minute);
				beginTimeView.setText(beginCalendar.getTimeStr());
				selectedSlot.startTime = beginCalendar.getTimeStr();
			} else {
				endCalendar.addCourseTime(hourOfDay, minute);
				endTimeView.setText(endCalendar.getTimeStr());
				selectedSlot.endTime = endCalendar.getTimeStr();
			}

		} else {
			if (timePicker.h() == R.id.tv_update_begin_time) {
				beginCalendar.addCourseTime(hourOfDay, minute);
				beginTimeView.setText(beginCalendar.getTimeStr());
				selectedSlot.startTime = beginCalendar.getTimeStr();
			} else {
				endCalendar.addCourseTime(hourOfDay, minute);
				endTimeView.setText(endCalendar.getTimeStr());
				selectedSlot.endTime = endCalendar.getTimeStr();
			}

		}

		/** 刷新更新提示按钮可用性 */
		refreshUpdateVisibility();

	}

	@Override
	public void a(com.fourmob.datetimepicker.date.DatePickerDialog view, int year,
			int monthOfYear, int dayOfMonth, int dayOfWeek) {
		DateFormatSymbols symbols = new DateFormatSymbols();
		symbols.getWeekdays()[dayOfWeek].toUpperCase(Locale
				.getDefault());
		// A date pick changes no field here; it only re-evaluates the update bar.
		refreshUpdateVisibility();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// The back key finishes the screen and reports the key as handled; any other key is passed
		// on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AppManager.getAppManager().finishActivity(this);
			super.onBackPressed();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	/**
	 * Selects the slot whose key equals the clicked view's tag.
	 */
	class SlotClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			
			Integer key = (Integer)view.getTag();
			Slot slot = null;
			if(slots.containsKey(key)){
				slot = slots.get(key);
			}
			selectSlot(slot);
		}
		
	}
	/**
	 * Hidden only when begin, end and address all equal the originals; e.g. changing just the
	 * address shows it, and null originals never match, so the bar then shows.
	 */
	public void refreshUpdateVisibility(){
		/** 刷新更新提示按钮可用性 */
		if (beginTimeView.getText().toString().equals(originalBeginTime)
				&& endTimeView.getText().toString().equals(originalEndTime)
				&& addressView.getText().toString().equals(originalAddress)) {

			updateLayout.setVisibility(View.GONE);
		} else {
			updateLayout.setVisibility(View.VISIBLE);
		}
	}
}
