/*
 * Collects a new student's name, phone, lesson fee and lesson count, plus a start date and a
 * schedule in one of three cycle modes (ClientCode.WEEK, DUB_WEEKS or DAY), then sends them all as
 * one ServiceCode.CREATE_LESSONS request. onCreate seeds startCourse with a date taken from the
 * passed butlerInfo or from the clock. initViews then wires the views and pre-selects that start
 * weekday. Each selected weekday has both a SelectedDay entry and a Cycle in requestBean.cycleV,
 * whose times start at 09:00–10:00 and are replaced through the time picker in onTimeSet. The date
 * picker result arrives in a(...). The submit click validates every field and hands requestBean to
 * LoadingController.
 */
package com.syrovio.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.app.bean.ClassButlerInfo;
import com.syrovio.app.bean.CourseCalendar;
import com.syrovio.app.dialog.LoadingController;
import com.syrovio.app.finals.ClientCode;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.handler.ConvertUtil;
import com.syrovio.app.handler.Notifier;
import com.syrovio.app.jsonBean.Json80001Bean;
import com.syrovio.app.util.AppManager;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

public class AddUserActivity extends FragmentActivity implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    public static final String TIME_PICKER_TAG = "timepicker";
    public static final String DATE_PICKER_TAG = "datepicker";
    private ImageView weekDayIcon;
    private ImageView weekDayIconAlt;
    private ImageView telBookIcon;
    private ImageView mondayIcon;
    private ImageView tuesdayIcon;
    private ImageView wednesdayIcon;
    private ImageView thursdayIcon;
    private ImageView fridayIcon;
    private ImageView saturdayIcon;
    private ImageView sundayIcon;
    private LinearLayout mondayLayout;
    private LinearLayout tuesdayLayout;
    private LinearLayout wednesdayLayout;
    private LinearLayout thursdayLayout;
    private LinearLayout fridayLayout;
    private LinearLayout saturdayLayout;
    private LinearLayout sundayLayout;
    private LinearLayout weeksLayout;

    private LinearLayout dayTimeLayout;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView startDateView;
    private ImageView selectedIcon;

    private int startYear;
    private int startMonth;
    private int startDay;
    private String weekdayName;
    private int startWeekday;

    private int startHour;
    private int[] endTimeParts;

    private ImageView backButton;
    private ImageView submitButton;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText feeInput;
    private EditText countInput;
    private ImageView weekIcon;
    private ImageView weeksIcon;

    private ClassButlerInfo butlerInfo;

    /**
     * Only used for the pickers' initial values; a single instance created with the activity, so
     * the pickers open at the moment the activity was built.
     */
    private Calendar pickerCalendar = Calendar.getInstance();
    /**
     * Also fixed at creation; initCurrentDate and the date picker's year range both read it.
     */
    private Calendar nowCalendar = Calendar.getInstance();

    /**
     * The request sent on submit; its cycleV list is the schedule, holding at most one Cycle per
     * weekday because addDefaultCycle skips days already present.
     */
    private Json80001Bean requestBean = new Json80001Bean();

    /**
     * Holds both the chosen start date (month stored 1-based) and the most recently picked start
     * time; onTimeSet and updateCycleTimes read the time part, submit reads the date part.
     */
    CourseCalendar startCourse = new CourseCalendar();
    private CourseCalendar endCourse = new CourseCalendar();
    /**
     * One entry per weekday currently toggled on, matched by the day icon's view id.
     */
    private List<SelectedDay> selectedDays = new ArrayList<SelectedDay>();
    /**
     * Set by toggleDay and by day-layout clicks; onTimeSet writes the picked time labels into
     * whichever layout this points at last.
     */
    private LinearLayout currentDayLayout;
    /**
     * Weekday number 1 (Monday) to 7 (Sunday), the Cycle.v key that onTimeSet's updateCycleTimes
     * call updates.
     */
    private int currentDayIndex;

    private final int firstType = 1;
    private final int secondType = 2;

    /**
     * Ordered Monday to Sunday so that findDayIndex returns position plus one, matching
     * toggleDay's 1–7 numbering.
     */
    private int[] weekdayIconIds = { R.id.iv_monday, R.id.iv_tuesday,
            R.id.iv_wednesday, R.id.iv_thursday, R.id.iv_friday,
            R.id.iv_saturday, R.id.iv_sunday };

    private int[] weekdayLayoutIds = { R.id.ll_monday, R.id.ll_tuesday,
            R.id.ll_wednesday, R.id.ll_thursday, R.id.ll_friday,
            R.id.ll_saturday, R.id.ll_sunday };

    DatePickerDialog datePickerDialog;
    TimePickerDialog timePickerDialog;

    /**
     * Read from the "type" extra and defaults to 0 when absent; only value 1 (firstType) shows the
     * phone-book icon.
     */
    private int openType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_student);
        AppManager.getAppManager().addActivity(this);

        Intent intent = getIntent();

        // Uses the launching intent's extras.
        openType = intent.getIntExtra("type", 0);
        butlerInfo = (ClassButlerInfo) intent.getSerializableExtra("butlerInfo");

        if (butlerInfo != null) {
            // butlerInfo.weekday counts Monday 1 to Sunday 7, while DateFormatSymbols weekday
            // names are indexed Sunday 1 to Saturday 7. So 7 maps to index 1 and any other day d
            // maps to d + 1, e.g. Monday 1 becomes index 2.
            if (butlerInfo.weekday == 7) {
                weekdayName = new DateFormatSymbols().getWeekdays()[1]
                        .toUpperCase(Locale.getDefault());
            } else {
                weekdayName = new DateFormatSymbols().getWeekdays()[butlerInfo.weekday + 1]
                        .toUpperCase(Locale.getDefault());
            }

            // butlerInfo.month is stored as is, so it must already be 1-based like the month
            // initCurrentDate stores. In this branch startHour stays 0, and that becomes the hour
            // of each later SelectedDay.
            startCourse.addCourseDate(butlerInfo.year, butlerInfo.month,
                    butlerInfo.day, weekdayName);
            startWeekday = butlerInfo.weekday;

        } else {
            initCurrentDate();
        }

        // Must run after the date setup above, because initViews toggles startWeekday on, and
        // before any view access below.
        initViews();
        startDateView.setText(startCourse.getDateStr());

        // Depends on telBookIcon, which initViews assigns.
        updateTelBookVisibility();

        Bundle extras = intent.getExtras();

        // Entered whenever the intent carries any extras at all, including just "type", so any of
        // name, phone and fee may be absent and come back as null.
        if (extras != null) { // 填充传入的数据
            nameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
            phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });

            // The raw phone extra is passed through ConvertUtil.normalizePhone before display;
            // fillUserInfo does the same.
            String phone = ConvertUtil
                    .normalizePhone(extras.getString("phone"));
            String name = extras.getString("name");
            String fee = extras.getString("cfee");
            nameInput.setText(name);
            phoneInput.setText(phone);
            feeInput.setText(fee);
        }

    }

    /**
     * Call only after initViews, since it dereferences telBookIcon.
     */
    public void updateTelBookVisibility() {
        if (openType == firstType) {
            telBookIcon.setVisibility(View.VISIBLE);
        } else {
            telBookIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Finds and wires every view, highlights the WEEK mode icon, pre-selects startWeekday, and
     * builds both pickers.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        nameInput = (EditText) findViewById(R.id.edit_name);
        phoneInput = (EditText) findViewById(R.id.edit_phone);
        feeInput = (EditText) findViewById(R.id.edit_cfee);
        countInput = (EditText) findViewById(R.id.edit_count);

        telBookIcon = (ImageView) findViewById(R.id.iv_tel_book);
        telBookIcon.setOnClickListener(this);

        weekIcon = (ImageView) findViewById(R.id.iv_week);
        weeksIcon = (ImageView) findViewById(R.id.iv_weeks);
        weekDayIcon = (ImageView) findViewById(R.id.iv_week_day);

        weekIcon.setOnClickListener(this);
        weeksIcon.setOnClickListener(this);
        weekDayIcon.setOnClickListener(this);

        startDateView = (TextView) findViewById(R.id.tv_start_date);
        startDateView.setOnClickListener(this);

        mondayIcon = (ImageView) findViewById(R.id.iv_monday);
        tuesdayIcon = (ImageView) findViewById(R.id.iv_tuesday);
        wednesdayIcon = (ImageView) findViewById(R.id.iv_wednesday);
        thursdayIcon = (ImageView) findViewById(R.id.iv_thursday);
        fridayIcon = (ImageView) findViewById(R.id.iv_friday);
        saturdayIcon = (ImageView) findViewById(R.id.iv_saturday);
        sundayIcon = (ImageView) findViewById(R.id.iv_sunday);

        mondayLayout = (LinearLayout) findViewById(R.id.ll_monday);
        tuesdayLayout = (LinearLayout) findViewById(R.id.ll_tuesday);
        wednesdayLayout = (LinearLayout) findViewById(R.id.ll_wednesday);
        thursdayLayout = (LinearLayout) findViewById(R.id.ll_thursday);
        fridayLayout = (LinearLayout) findViewById(R.id.ll_friday);
        saturdayLayout = (LinearLayout) findViewById(R.id.ll_saturday);
        sundayLayout = (LinearLayout) findViewById(R.id.ll_sunday);

        mondayIcon.setOnClickListener(this);
        tuesdayIcon.setOnClickListener(this);
        wednesdayIcon.setOnClickListener(this);
        thursdayIcon.setOnClickListener(this);
        fridayIcon.setOnClickListener(this);
        saturdayIcon.setOnClickListener(this);
        sundayIcon.setOnClickListener(this);

        mondayLayout.setOnClickListener(this);
        tuesdayLayout.setOnClickListener(this);
        wednesdayLayout.setOnClickListener(this);
        thursdayLayout.setOnClickListener(this);
        fridayLayout.setOnClickListener(this);
        saturdayLayout.setOnClickListener(this);
        sundayLayout.setOnClickListener(this);

        weeksLayout = (LinearLayout) findViewById(R.id.ll_weeks);
        dayTimeLayout = (LinearLayout) findViewById(R.id.ll_dayTime);

        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);

        startDateView = (TextView) findViewById(R.id.tv_start_date);

        // The WEEK icon starts highlighted, and resetSelectedIcon later greys whichever icon this
        // field names.
        selectedIcon = weekIcon;
        weekIcon.setImageDrawable(getResources().getDrawable(
                R.drawable.btn_hightedchose_green));

        // Turns startWeekday on: it gets a SelectedDay, a visible layout and a default 09:00–10:00
        // cycle. The next call then finds that cycle already present and adds nothing.
        toggleDay(startWeekday);
        addDefaultCycle(startWeekday);

        // The date picker starts at today; the start-date click later re-seeds it from
        // startCourse.
        datePickerDialog = DatePickerDialog.newInstance(this, pickerCalendar.get(Calendar.YEAR),
                pickerCalendar.get(Calendar.MONTH),
                pickerCalendar.get(Calendar.DAY_OF_MONTH), true);

        // Picker years are limited to this year and the next.
        datePickerDialog.setYearRange(nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.YEAR) + 1);

        // Created once and reused for every time click, so each click re-seeds its start time
        // before showing it.
        timePickerDialog = TimePickerDialog.newInstance(this,
                pickerCalendar.get(Calendar.HOUR_OF_DAY),
                pickerCalendar.get(Calendar.MINUTE), true, false);

        submitButton = (ImageView) findViewById(R.id.iv_submit);
        submitButton.setOnClickListener(this);

    }

    /**
     * Linear search of selectedDays by icon view id, returning the list position or -1 when that
     * day is not selected.
     */
    public int findSelectedIndex(int id) {
        int result = -1;

        for (int i = 0; i < selectedDays.size(); i++) {
            if (id == selectedDays.get(i).viewId) {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * 选择周几
     */
    public void toggleDay(int day) {
        // Flips one weekday on or off, keeping the icon image, layout visibility, selectedDays and
        // requestBean.cycleV in step.
        ImageView icon;
        LinearLayout layout;

        // Days 1 to 6 map to Monday to Saturday; any other value, including 0 and 7, falls to
        // Sunday.
        switch (day) {
            case 1:
                icon = mondayIcon;
                layout = mondayLayout;
                break;
            case 2:
                icon = tuesdayIcon;
                layout = tuesdayLayout;
                break;
            case 3:
                icon = wednesdayIcon;
                layout = wednesdayLayout;
                break;
            case 4:
                icon = thursdayIcon;
                layout = thursdayLayout;
                break;
            case 5:
                icon = fridayIcon;
                layout = fridayLayout;
                break;
            case 6:
                icon = saturdayIcon;
                layout = saturdayLayout;
                break;
            default:
                icon = sundayIcon;
                layout = sundayLayout;
        }

        // Updated even when the day is being turned off.
        currentDayLayout = layout;

        // The selection state before this toggle decides the branch: present means turn off,
        // absent means turn on.
        int index = findSelectedIndex(icon.getId());

        if (index >= 0) { // toggle off
            icon.setImageDrawable(getResources().getDrawable(
                    R.drawable.btn_normalchose_g));
            layout.setVisibility(View.INVISIBLE);
            selectedDays.remove(index);

            // Also drops the day's time schedule, so re-selecting the day later starts again from
            // the default times.
            removeCycleForDay(day);

        } else { // toggle on
            icon.setImageDrawable(getResources().getDrawable(
                    R.drawable.btn_hightedchose));

            layout.setVisibility(View.VISIBLE);
            selectedDays
                    .add(new SelectedDay(icon.getId(), String.valueOf(day),
                            startHour, 0));

            // Adds nothing if a cycle for this day already exists.
            addDefaultCycle(day);
        }

    }

    /**
     * Removes only the first Cycle whose v equals the day, which is enough because addDefaultCycle
     * never stores duplicates.
     */
    private void removeCycleForDay(int day) {
        // 取消选中时移除
        for (int i = 0; i < requestBean.cycleV.size(); i++) {
            if (requestBean.cycleV.get(i).v == day) {
                requestBean.cycleV.remove(i);
                break;
            }
        }
    }

    /**
     * Seeds the start date from nowCalendar. Example: Sunday has DAY_OF_WEEK 1, giving (1 + 5) % 7
     * + 1 = 7, and Monday 2 gives 7 % 7 + 1 = 1.
     */
    private void initCurrentDate() {
        startYear = nowCalendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so adding 1 keeps startCourse's month 1-based like the
        // other two paths that set it.
        startMonth = nowCalendar.get(Calendar.MONTH) + 1;
        startDay = nowCalendar.get(Calendar.DAY_OF_MONTH);
        startHour = nowCalendar.get(Calendar.HOUR_OF_DAY);
        weekdayName = new DateFormatSymbols().getWeekdays()[nowCalendar
                .get(Calendar.DAY_OF_WEEK)].toUpperCase(Locale.getDefault());
        // Calendar numbers Sunday 1 and Monday 2; toggleDay numbers Monday 1 through Sunday 7.
        startWeekday = (nowCalendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;

        startCourse.addCourseDate(startYear, startMonth, startDay, weekdayName);
    }

    /**
     * 重置被选项的标识
     */
    public void resetSelectedIcon() {
        // Greys the previously highlighted mode icon so only one of the three stays green.
        if (selectedIcon != null) {
            selectedIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.btn_normalchose_gray1));
        }
    }

    /**
     * 查询星期选中项的下标
     *
     * @param type  1是查icon, 2是查周几的layout
     */
    public int findDayIndex(int id, int type) {
        // Returns the 1-based position of id in the chosen id array (type 1 means icons, any other
        // value means layouts), or 0 if it is not found.
        int[] idx = null;
        int result = 0;

        idx = type == 1 ? weekdayIconIds : weekdayLayoutIds;

        for (int i = 0; i < idx.length; i++) {
            if (idx[i] == id) {
                result = i + 1;
                break;
            }
        }

        return result;
    }

    /**
     * Expects "H:M" text: "09:05" gives {9, 5}. Text without a colon or with non-numeric parts
     * throws at runtime.
     */
    private int[] parseTime(String time) {
        String arr[] = time.split("\\:");

        return new int[] { Integer.parseInt(arr[0]), Integer.parseInt(arr[1]) };
    }

    /**
     * Routes every click by view id: navigation, the three cycle modes, weekday toggles and time
     * edits, the date picker, and submit.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.iv_back) {
            this.onBackPressed();
            AppManager.getAppManager().finishActivity(this);

        } else if (id == R.id.iv_tel_book) { // 电话本

            // Opens UsersActivity with type 2; fillUserInfo is the method that fills the fields
            // from a chosen contact.
            Bundle bundle = new Bundle();
            Intent intent = new Intent(this, UsersActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            bundle.putInt("type", 2);
            intent.putExtras(bundle);
            startActivity(intent);

        } else if (id == R.id.iv_week) {
            // WEEK and DUB_WEEKS both show the weekday row and differ only in its background and
            // in requestBean.cycle; DAY hides the weekday row and shows the single start/end time
            // row.
            resetSelectedIcon();
            selectedIcon = weekIcon;
            weekIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.btn_hightedchose_green));

            requestBean.cycle = ClientCode.WEEK;
            weeksLayout.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.bg_week_time));
            weeksLayout.setVisibility(View.VISIBLE);
            dayTimeLayout.setVisibility(View.GONE);
        } else if (id == R.id.iv_weeks) {
            resetSelectedIcon();
            selectedIcon = weeksIcon;
            weeksIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.btn_hightedchose_green));

            requestBean.cycle = ClientCode.DUB_WEEKS;
            weeksLayout.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.bg_weeks));
            weeksLayout.setVisibility(View.VISIBLE);
            dayTimeLayout.setVisibility(View.GONE);
        } else if (id == R.id.iv_week_day) {
            resetSelectedIcon();
            selectedIcon = weekDayIcon;
            weekDayIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.btn_hightedchose_green));

            requestBean.cycle = ClientCode.DAY;
            weeksLayout.setVisibility(View.GONE);
            dayTimeLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.iv_monday || id == R.id.iv_tuesday
                || id == R.id.iv_wednesday || id == R.id.iv_thursday
                || id == R.id.iv_friday || id == R.id.iv_saturday
                || id == R.id.iv_sunday) {
            // The toggle runs first, so the lookup below sees the new state. The time picker opens
            // only when the day was just turned on.
            toggleDay(findDayIndex(v.getId(), 1));

            currentDayIndex = findDayIndex(v.getId(), 1);

            int index = findSelectedIndex(id);

            if (index >= 0) {
                timePickerDialog.b(id);
                timePickerDialog.a(1);
                timePickerDialog.show(getSupportFragmentManager(),
                        TIME_PICKER_TAG);
            }

        } else if (id == R.id.ll_monday || id == R.id.ll_tuesday
                || id == R.id.ll_wednesday || id == R.id.ll_thursday
                || id == R.id.ll_friday || id == R.id.ll_saturday
                || id == R.id.ll_sunday) {
            // A day-layout click edits that day's times without changing its selection.
            currentDayLayout = (LinearLayout) findViewById(v.getId());
            currentDayIndex = findDayIndex(v.getId(), 2);

            String start = null;
            String end = null;

            // Finds this weekday's Cycle, if any, to pre-fill the picker with its stored start
            // time.
            for (Json80001Bean.Cycle cycle : requestBean.cycleV) {
                if (cycle.v == currentDayIndex) {
                    start = cycle.sT;
                    end = cycle.eT;
                    break;
                }
            }

            if (start != null && end != null) {
                int startParts[] = parseTime(start);
                // The stored end time is kept in endTimeParts.
                endTimeParts = parseTime(end);
                timePickerDialog.setStartTime( startParts[0], startParts[1]);
            }

            timePickerDialog.b(id);
            timePickerDialog.a(1);
            timePickerDialog.show(getSupportFragmentManager(), TIME_PICKER_TAG);

        } else if (id == R.id.tv_start_date) {
            // startCourse keeps 1-based months while the picker takes 0-based ones, hence the
            // minus one.
            datePickerDialog.b(this, startCourse.year,
                    startCourse.month - 1, startCourse.day, true);
            datePickerDialog.c(
                    R.id.tv_start_date);
            datePickerDialog.show(getSupportFragmentManager(),
                    DATE_PICKER_TAG);
        } else if (id == R.id.iv_submit) {

            Editable name_editor = nameInput.getText();
            Editable phone_editor = phoneInput.getText();
            Editable fee_editor = feeInput.getText();

            // The name must be non-empty and no longer than ClientCode.MAX.NAME_L characters.
            if (name_editor == null || name_editor.toString().equals("")
                    || name_editor.toString().length() > ClientCode.MAX.NAME_L) {
                Notifier.showAlert("请输入正确的姓名", this);
                return;
            }

            // The phone must be exactly ClientCode.MAX.PHONE_L characters long.
            if (phone_editor == null || phoneInput.length() != ClientCode.MAX.PHONE_L) {
                Notifier.showAlert("请输入正确的手机号", this);
                return;
            }

            requestBean.name = name_editor.toString();
            requestBean.phone = phone_editor.toString();

            // Empty or non-numeric fee and count text becomes 0, which the range checks below then
            // reject.
            try {
                requestBean.fee = Integer.parseInt(fee_editor.toString());
            } catch (Exception e) {
                requestBean.fee = 0;
            }

            try {
                requestBean.count = Integer.parseInt(countInput.getText().toString());
            } catch (Exception e) {
                requestBean.count = 0;
            }

            // Set before the range checks, so it is already filled in even when submit stops
            // early.
            requestBean.sDate = startCourse.getDashDate();
            // Accepted counts are 1 to 100 inclusive; e.g. 0 or 101 stops the submit.
            if (requestBean.count <= 0 || requestBean.count > 100) {
                Notifier.showToast("总节数需设置在0～100之间", this);
                return;
            }

            // Accepted fees are 1 to 2000 inclusive.
            if (requestBean.fee <= 0 || requestBean.fee > 2000) {
                Notifier.showToast("课时费需设置在0～2000之间", this);
                return;
            }

            // In DAY mode any weekday cycles are discarded and replaced by one cycle with v 0,
            // built from the two time views.
            if (requestBean.cycle == ClientCode.DAY) {
                requestBean.cycleV.clear();
                requestBean.addCycle(0, startTimeView.getText().toString(),
                        endTimeView.getText().toString());
            }

            // Each cycle's start must not be after its end: 09:30–09:15 is rejected, while
            // 10:00–10:00 passes because only a later start fails.
            for (Json80001Bean.Cycle cycle : requestBean.cycleV) {
                int start[] = parseTime(cycle.sT);
                int end[] = parseTime(cycle.eT);

                if (start[0] > end[0]) {
                    Notifier.showToast("上课时间设置的不对哟!", this);
                    return;
                }

                if (end[0] == start[0]) {
                    if (start[1] > end[1]) {
                        Notifier.showToast("上课时间设置的不对哟!", this);
                        return;
                    }
                }
            }

            // Reached only when every check above passed; requestBean is handed over with its
            // current cycle mode and cycles.
            new LoadingController(this, ServiceCode.CREATE_LESSONS, requestBean,
                    null).showLoading("正在创建课程...");
        } else if (id == R.id.tv_start_time) { // select start time

            // toString never returns null, so the check below always passes; the view text must
            // parse as "H:M" or parseTime throws.
            String timeText = startTimeView.getText().toString();

            if (timeText != null) {
                int[] parts = parseTime(timeText);
                timePickerDialog.setStartTime(parts[0], parts[1]);
            }

            timePickerDialog.a(1);
            timePickerDialog.b( id);
            timePickerDialog.show(getSupportFragmentManager(), TIME_PICKER_TAG);

        } else if (id == R.id.tv_end_time) { // select end time

            String timeText = endTimeView.getText().toString();

            if (timeText != null) {
                int[] parts = parseTime(timeText);
                timePickerDialog.setStartTime( parts[0], parts[1]);
            }

            timePickerDialog.a(0);
            timePickerDialog.b( id);
            timePickerDialog.show(getSupportFragmentManager(), TIME_PICKER_TAG);
        }

    }

    /**
     * Builds a 12sp, wrap-content label used to show a picked time inside a day layout.
     */
    public TextView createTimeView(String text) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView view = new TextView(this);
        view.setTextColor(getResources().getColor(R.color.white_light));
        view.setTextSize(12);
        view.setText(text);
        view.setLayoutParams(params);

        return view;
    }

    /**
     * Adds a 09:00–10:00 cycle for the day unless one already exists, so the list never holds two
     * cycles for one day.
     */
    public void addDefaultCycle(int day) {
        for (int i = 0; i < requestBean.cycleV.size(); i++) {
            if (requestBean.cycleV.get(i).v == day) {
                return; // already has
            }
        }

        requestBean.addCycle(day, "09:00", "10:00");
    }

    /**
     * Copies the current startCourse and endCourse time strings into the first cycle for the day;
     * a day without a cycle is left unchanged.
     */
    public void updateCycleTimes(int day) {
        for (int i = 0; i < requestBean.cycleV.size(); i++) {
            Json80001Bean.Cycle cycle = requestBean.cycleV.get(i);
            if (cycle.v == day) {
                cycle.sT = startCourse.getTimeStr();
                cycle.eT = endCourse.getTimeStr();
                return;
            }
        }
    }

    /**
     * Selection record for one weekday; viewId holds the day icon's id, and label holds the day
     * number as text.
     */
    public class SelectedDay {
        public int viewId;
        public String label;
        public int hour;
        public int cycle;

        public SelectedDay(int id, String name, int hour, int cycle) {
            this.viewId = id;
            this.label = name;
            this.hour = hour;
            this.cycle = cycle;
        }
    }

    /**
     * Replaced by a new Timer on each start-time pick; java.util.Timer runs the scheduled task on
     * its own background thread.
     */
    Timer scheduleTimer;

    /**
     * Handles every time pick. Start picks store into startCourse, and end picks store into
     * endCourse.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

        if (timePickerDialog.g() > 0) {
            if (timePickerDialog.g() == 1) { // set start time

                // AddUserRefreshTask is scheduled 100 ms after the start time is chosen.
                scheduleTimer = new Timer();
                scheduleTimer.schedule(new AddUserRefreshTask(this), 100);

                // The picked start time overwrites the time part of startCourse.
                startCourse.addCourseTime(hourOfDay, minute);

                if (timePickerDialog.h() == R.id.tv_start_time) { // for all

                    startTimeView.setText(startCourse.getTimeStr());
                } else { // day

                    // A start pick clears the day layout and leaves only the start label. The
                    // later end pick appends the end label and then commits both times to that
                    // day's cycle, so start must be picked before end.
                    currentDayLayout.removeAllViews();
                    currentDayLayout.addView(createTimeView(startCourse
                            .getTimeStr()));
                }

            } else { // set end time

                // endCourse is shared by all days, so each end pick replaces the end time used for
                // the next commit.
                endCourse.addCourseTime(hourOfDay, minute);

                if (timePickerDialog.h() == R.id.tv_start_time) { // for all
                    endTimeView.setText(endCourse.getTimeStr());
                } else { // day

                    currentDayLayout.addView(createTimeView(endCourse
                            .getTimeStr()));
                    updateCycleTimes(currentDayIndex);
                }
            }
        } else {
            // Updates the matching DAY-mode time view from the click that opened the picker.
            if (timePickerDialog.h() == R.id.tv_start_time) {
                startCourse.addCourseTime(hourOfDay, minute);
                startTimeView.setText(startCourse.getTimeStr());
            } else if (timePickerDialog.h() == R.id.tv_end_time) {
                endCourse.addCourseTime(hourOfDay, minute);
                endTimeView.setText(endCourse.getTimeStr());
            }
        }

    }

    /**
     * Fills the form from a chosen contact; the fee is written only when cfee is positive, so an
     * existing fee stays otherwise.
     */
    public void fillUserInfo(String name, String phone, int cfee) {
        String normalizedPhone = ConvertUtil.normalizePhone(phone);
        nameInput.setText(name);
        phoneInput.setText(normalizedPhone);

        if (cfee > 0) {
            feeInput.setText(String.valueOf(cfee));
        }

    }

    /**
     * Starts the given activity with "type" 1 in its extras.
     */
    public void openActivityWithType(Class<?> page) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, page);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        bundle.putInt("type", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * 日期返回处理
     */
    @Override
    public void a(DatePickerDialog view, int year,
                          int monthOfYear, int dayOfMonth, int weekday) {

        // weekday indexes the DateFormatSymbols weekday names directly, so it is read in Calendar
        // numbering with Sunday as 1. monthOfYear is 0-based, so it is stored plus one.
        String weekdayName = new DateFormatSymbols().getWeekdays()[weekday]
                .toUpperCase(Locale.getDefault());
        startCourse
                .addCourseDate(year, monthOfYear + 1, dayOfMonth, weekdayName);
        startDateView.setText(startCourse.getDateStr());
    }

    /**
     * Created with this activity as its argument when the activity is constructed.
     */
    Handler handler = new AddUserTimeHandler(this);

}
