/*
 * Drives the class calendar tab, which has a month pager and a week pager of calendar views, a
 * header showing the selected date, and a list of that day's lessons. The calendar views call back
 * into the listener methods. These store selectedDay, rebuild the lesson list from TeacherCache
 * and the stored users, and update the header and the back-to-today button. Some date changes also
 * schedule a delayed month redraw through RefreshTask and RefreshHandler. The static viewMode and
 * pendingFlags are shared by every instance: markPending sets a flag from outside, and
 * applyPending consumes it on a later call.
 */
package com.syrovio.app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovio.app.AddUserActivity;
import com.syrovio.app.IndexActivity;
import com.syrovio.app.LessonInfoActivity;
import com.syrovio.app.LoginActivity;
import com.syrovio.app.R;
import com.syrovio.app.adapter.ClassListAdapter;
import com.syrovio.app.bean.ClassButlerInfo;
import com.syrovio.app.bean.Lesson;
import com.syrovio.app.bean.User;
import com.syrovio.app.cache.TeacherCache;
import com.syrovio.app.calendar.CalendarDay;
import com.syrovio.app.calendar.CalendarUtils;
import com.syrovio.app.calendar.MonthPageChangeListener;
import com.syrovio.app.calendar.MonthPagerAdapter;
import com.syrovio.app.calendar.MonthView;
import com.syrovio.app.calendar.MonthViewFactory;
import com.syrovio.app.calendar.StickyLayout;
import com.syrovio.app.calendar.WeekPageChangeListener;
import com.syrovio.app.calendar.WeekPagerAdapter;
import com.syrovio.app.calendar.WeekView;
import com.syrovio.app.calendar.WeekViewFactory;
import com.syrovio.app.db.AppDao;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.app.util.AppManager;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

public class ClassCalendarPage implements View.OnClickListener, StickyLayout.StickyBackListener, StickyLayout.GiveUpTouchListener,
        MonthView.MonthViewListener, WeekView.WeekViewListener {
    public static final String MAIN_CLICK_DATE = "main_click_date";
    public static final int MODE_MONTH = 0;
    public static final int MODE_WEEK = 1;
    /**
     * Static, so the current mode outlives this page object and is shared with any other instance;
     * onViewModeChanged and the back-today button both read it.
     */
    private static int viewMode = MODE_MONTH;// 0：月视图，1：周视图
    /**
     * Indexed by MODE_MONTH (0) and MODE_WEEK (1); the array has exactly these two slots.
     */
    public static boolean[] pendingFlags = new boolean[2];
    //日历控件
    private ViewPager monthPager;
    private ViewPager weekPager;
    private TextView yearView;
    private ImageView backTodayButton;
    //当前日历对象
    CalendarDay selectedDay;
    //日历适配器
    MonthViewFactory monthFactory = new MonthViewFactory();
    private WeekViewFactory weekFactory = new WeekViewFactory();
    private MonthView[] monthViews;
    private WeekView[] weekViews;
    //当天的管家信息
    private List<ClassButlerInfo> classInfos = new ArrayList<ClassButlerInfo>();
    ClassListAdapter classAdapter;
    private ListView classList;
    private StickyLayout stickyLayout;
    private RelativeLayout addClassLayout;
    private TextView addClassText;
    private ImageView addClassIcon;

    RefreshHandler refreshHandler = new RefreshHandler(this);
    private Timer refreshTimer;
    private TextView clickDateView;

    private View rootView;
    private Context context;

    public ClassCalendarPage(View rootView, Context context) {
        this.context = context;
        this.rootView = rootView;
        initViews();
    }

    /**
     * 执行待处理操作
     */
    public void applyPending() {
        // Only one branch runs per call. If both flags are set, the month flag is handled now and
        // the week flag stays set until the next call.
        if (pendingFlags[MODE_MONTH]) {
            monthFactory.refreshViews(MODE_MONTH, selectedDay);
            // The month moved to the selected day shows that day's lessons as they are now.
            if (selectedDay != null) {
                refreshClassList();
            }
            pendingFlags[MODE_MONTH] = false;
        } else if (pendingFlags[MODE_WEEK]) {
            if (selectedDay != null) {
                refreshClassList();
            }

            pendingFlags[MODE_WEEK] = false;
        }
    }

    /**
     * The mode must be 0 or 1, or the array access throws ArrayIndexOutOfBoundsException.
     */
    public static void markPending(int mode) {
        pendingFlags[mode] = true;
    }

    /**
     * 初始化组成view
     */
    private void initViews() {
        // 管家列表
        classList = (ListView) rootView.findViewById(R.id.lv_classes);
        classList.setOnItemClickListener(new ClassItemClickListener(this));
        stickyLayout = (StickyLayout) rootView.findViewById(R.id.sticky_layout);
        stickyLayout.setStickyBack(this);
        stickyLayout.setOnGiveUpTouchEventListener(this);
        //日历部分
        monthPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        weekPager = (ViewPager) rootView.findViewById(R.id.weekViewpager);
        yearView = (TextView) rootView.findViewById(R.id.show_year_view);
        clickDateView = (TextView) rootView.findViewById(R.id.tv_click_date);
        backTodayButton = (ImageView) rootView.findViewById(R.id.iv_back_today);
        backTodayButton.setOnClickListener(this);
        // Five month views and five week views are built, and each gets this page as its listener,
        // so every date callback below comes from them.
        monthViews = monthFactory.createViews(context, 5, this);
        weekViews = weekFactory.createViews(context, 5, this);

        ImageView addClass = (ImageView) rootView.findViewById(R.id.iv_add_new_class);
        addClass.setOnClickListener(this);
        TextView addNewClassText = (TextView) rootView.findViewById(R.id.tv_add_new_class);
        addNewClassText.setOnClickListener(this);

        ImageView add = (ImageView) rootView.findViewById(R.id.iv_butler_add);
        add.setOnClickListener(this);

        if (addClassLayout == null) {
            addClassLayout = (RelativeLayout) rootView.findViewById(R.id.rl_add_new_class);
        }
        addClassText = (TextView) rootView.findViewById(R.id.tv_add_class);
        addClassIcon = (ImageView) rootView.findViewById(R.id.iv_add_class);
        addClassText.setOnClickListener(this);
        addClassIcon.setOnClickListener(this);

        setupPagers();
        // The shared cached date in CalendarUtils is cleared only after both pagers have been
        // given their adapters and start pages.
        CalendarUtils.cachedDate = null;
    }

    /**
     * 初始化月和周的ViewPager
     */
    private void setupPagers() {
        MonthPagerAdapter monthAdapter = new MonthPagerAdapter(monthViews);
        monthPager.setAdapter(monthAdapter);
        // Both pagers start at the same page index, 498. Their change listeners wrap the same
        // adapters that hold the view arrays.
        monthPager.setCurrentItem(498);
        monthPager.setOnPageChangeListener(new MonthPageChangeListener(monthAdapter));

        WeekPagerAdapter weekAdapter = new WeekPagerAdapter(weekViews);
        weekPager.setAdapter(weekAdapter);
        weekPager.setCurrentItem(498);
        weekPager.setOnPageChangeListener(new WeekPageChangeListener(weekAdapter));
        // The week pager starts hidden because month mode is the default; onViewModeChanged makes
        // it visible again.
        weekPager.setVisibility(View.GONE);
    }

    /**
     * 更新头部显示
     */
    public void updateHeader(int year, int month, int day, int weekday) {
        // The weekday is 0 for Monday to 6 for Sunday here, but DateFormatSymbols weekdays are
        // indexed from Calendar.SUNDAY = 1 (MONDAY = 2) and entry 0 is empty.
        String dayOfWeek = new DateFormatSymbols().getWeekdays()[(weekday + 1) % 7 + 1].toUpperCase(Locale.getDefault());
        // Tracing the weekday index: weekday 0 gives (0+1)%7+1 = 2 (Monday), and weekday 6 gives
        // 7%7+1 = 1 (Sunday). The year view gets "year.month.day" followed by the name; the date
        // view gets the month/day form followed by the name.
        yearView
                .setText(year + "." + month + "." + day + "  " + dayOfWeek);
        clickDateView.setText(month + "月" + day + "日." + dayOfWeek);
    }

    @Override
    public void onClick(View v) {
        // Both add buttons and the four add-class views behave the same way. A signed-in user gets
        // the add form for selectedDay; anyone else is sent to login.
        int id = v.getId();
        if (id == R.id.iv_butler_add) {
            if (AppStorage.isLoggedIn()) {
                openAddClass();
            } else {
                // 登录和注册
                Intent intent = new Intent(context, LoginActivity.class);
                // NEW_TASK lets startActivity work even when the context passed in is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if (id == R.id.iv_add_class || id == R.id.tv_add_class || id == R.id.iv_add_new_class || id == R.id.tv_add_new_class) {
            if (AppStorage.isLoggedIn()) {
                openAddClass();
            } else {
                // 登录和注册
                Intent intent = new Intent(context, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if (id == R.id.iv_back_today) {
            // Back-to-today resets only the factory of the mode currently shown.
            if (viewMode == MODE_MONTH) {
                monthFactory.reset();
            } else {
                weekFactory.reset();
            }
        }
    }

    /**
     * 打开添加课程
     */
    private void openAddClass() {
        Bundle bundle = new Bundle();
        ClassButlerInfo info = new ClassButlerInfo();
        // selectedDay must already have been set by a date callback; a null value here throws
        // NullPointerException.
        info.year = selectedDay.year;
        info.month = selectedDay.month;
        info.day = selectedDay.day;
        // The calendar weekday is 0-based (Monday = 0), while the form receives it 1-based, so
        // Monday is sent as 1; loadClasses applies the same shift.
        info.weekday = selectedDay.weekday + 1;
        bundle.putInt("type", 1);
        bundle.putSerializable("butlerInfo", info);
        Intent intent = new Intent(context, AddUserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 刷新管家列表
     */
    public void refreshClassList() {
        // loadClasses refills the same classInfos list in place. The first call hands that list to
        // a new adapter; later calls pass it again through updateInfos.
        loadClasses(selectedDay);
        if (classAdapter == null) {
            classAdapter = new ClassListAdapter(context);
            classAdapter.setInfos(classInfos);
            classList.setAdapter(classAdapter);
        } else {
            classAdapter.updateInfos(classInfos);
        }

        if (addClassLayout == null) {
            addClassLayout = (RelativeLayout) rootView.findViewById(R.id.rl_add_new_class);
        }
        // With no lessons for the day, the add-new-class prompt is shown in place of an empty
        // list.
        addClassLayout.setVisibility(classInfos.size() == 0 ? View.VISIBLE : View.GONE);
        classAdapter.notifyDataSetChanged();
    }

    /**
     * 更新回到今天按键
     */
    private void updateTodayButton() {
        // Refreshes the header as well, so every caller of this method also updates the date text.
        updateHeader(selectedDay.year, selectedDay.month, selectedDay.day, selectedDay.weekday);
        if (CalendarUtils.isToday(selectedDay)) {
            backTodayButton.setVisibility(View.GONE);
        } else {
            backTodayButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 回首页
     */
    private void returnToIndex() {
        Intent intent = new Intent(context, IndexActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ((Activity) context).finish();
        AppManager.getAppManager().finishAllActivity();
    }

    /**
     * 打开课程信息
     */
    void openLessonInfo(ClassButlerInfo info) {
        Bundle bundle = new Bundle();
        // info.lesson must be non-null; ClassItemClickListener checks this before calling.
        bundle.putLong("lessonId", info.lesson.getId());
        Intent intent = new Intent(context, LessonInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 加载管家信息
     */
    private void loadClasses(CalendarDay date) {
        // The list is cleared first because the adapter holds this same list object; stale rows
        // from the previous day would otherwise remain.
        classInfos.clear();
        // Lessons are looked up by the day's string form. A null result leaves the list empty,
        // which shows the add prompt.
        List<Lesson> lessons = TeacherCache.getLessonsByDate(date.toString());
        if (lessons != null) {
            List<User> users = AppStorage.getMyInfo().getUsers();
            for (Lesson lesson : lessons) {
                ClassButlerInfo info = new ClassButlerInfo();
                info.year = date.getYear();
                info.month = date.getMonth();
                info.day = date.getDay();
                info.weekday = date.weekday + 1;
                // Copies the name and the registered state (status 1) of the first user whose id
                // matches the lesson's user id. Without a match, the lesson keeps its own values.
                for (User user : users) {
                    if (lesson.getUser_id() == user.userId) {
                        lesson.setName(user.name);
                        lesson.setRegister(user.status == 1);
                        break;
                    }
                }
                info.lesson = lesson;
                // Scores are read from the database for each lesson, on every refresh.
                info.lesson.setScores(AppDao.getLessonScores(lesson.getId()));
                classInfos.add(info);
            }
        }
    }

    @Override
    public boolean isListAtTop(MotionEvent ev) {
        // Reports top when the first row is visible and not scrolled above the list's top, and for
        // an empty list, which has no row and cannot scroll.
        if (classList.getFirstVisiblePosition() == 0) {
            View view = classList.getChildAt(0);
            if (view == null || view.getTop() >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The week pager is made visible on every call. Only a switch from month to week refreshes the
     * week views. Any other call sets month mode: for example, MODE_WEEK while already in week
     * mode also yields MODE_MONTH.
     */
    public void onViewModeChanged(int mode) {
        weekPager.setVisibility(View.VISIBLE);
        if ((viewMode != MODE_WEEK) && (mode == MODE_WEEK)) {
            viewMode = MODE_WEEK;
            weekFactory.refreshViews(mode, selectedDay);
        } else {
            viewMode = MODE_MONTH;
        }
    }

    @Override
    public void onDateSelected(CalendarDay day) {
        // Null days are ignored here, whereas onDateChanged uses the day without a check.
        if (day != null) {
            this.selectedDay = day;
            refreshClassList();
            updateTodayButton();
        }
    }

    @Override
    public void onDateChanged(CalendarDay day) {
        this.selectedDay = day;
        refreshClassList();
        updateTodayButton();

        // 重新加载月历
        if (monthFactory != null && day.state == 2) {
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
            refreshTimer = new Timer();
            refreshTimer.schedule(new RefreshTask(this), 800);
        }
    }

    @Override
    public void onDateFocused(CalendarDay day) {
        // Only records the day; the list and header stay as they are until a selection or change
        // callback.
        this.selectedDay = day;
    }
}
