/*
 * Manages a student's lessons (the "userId" extra) on two tabs. The left tab lists the student's
 * lessons from AppDao, and its edit mode lets the user pick courses to pass to
 * CourseUpdateTimeActivity. The right tab requests payment logs page by page with ALL_LESSONS, and
 * the results come back through onLogsLoaded, which turns each log into a group with one child row
 * per dated lesson. The page counter is shared: the right tab resets it to 0, requestLogs sends it
 * and then increments it, and onLogsLoaded rebuilds the group view when it is 1 and steps it back
 * on an empty page.
 */
package com.syrovio.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.app.adapter.CourseAdapter;
import com.syrovio.app.adapter.CourseGroupAdapter;
import com.syrovio.app.bean.CourseBean;
import com.syrovio.app.bean.CourseGroupChildren;
import com.syrovio.app.bean.CourseGroupParent;
import com.syrovio.app.bean.Lesson;
import com.syrovio.app.bean.LessonPayLog;
import com.syrovio.app.db.AppDao;
import com.syrovio.app.dialog.LoadingController;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.handler.DateUtil;
import com.syrovio.app.handler.Notifier;
import com.syrovio.app.jsonBean.Json80020Bean;
import com.syrovio.app.util.CalendarUtil;
import com.syrovio.app.view.CourseGroupExpandableListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseManageActivity extends BaseActivity implements View.OnClickListener {
	private ListView notUseList;
	private CourseGroupExpandableListView expandList = null;
	private ImageView leftLine;
	private ImageView rightLine;
	private LinearLayout leftTab;
	private LinearLayout rightTab;
	CourseAdapter notUseAdapter;
	private TextView leftText;
	private TextView rightText;
	private TextView editView;
	private ImageView updateTimeView;
	private TextView emptyView;
	/**
	 * Toggled by the edit button; exitEditMode forces it back to false.
	 */
	private boolean editMode;
	private ImageView backView;
	LinearLayout updateTimeLayout;
	/**
	 * Recreated each time the left tab is shown; removeCourse drops entries by course id.
	 */
	List<CourseBean> selectedCourses;

	private CourseGroupAdapter groupAdapter;
	private List<CourseGroupParent> parents = null;
	/**
	 * Maps each group created in onLogsLoaded to its child rows; showGroupView replaces the map.
	 */
	private Map<CourseGroupParent, List<CourseGroupChildren>> childrenMap = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_course_manger);
		Intent intent = getIntent();
		try {
			// A missing extra leaves userId at 0.
			userId = intent.getIntExtra("userId", 0);
		} catch (Exception e) {
		}
		initView();
		showCourseList();
	}

	private void initView() {
		backView = (ImageView) findViewById(R.id.iv_back);
		backView.setOnClickListener(this);
		editView = (TextView) findViewById(R.id.tv_edit);
		editView.setOnClickListener(this);
		leftLine = (ImageView) findViewById(R.id.iv_leftLine);
		rightLine = (ImageView) findViewById(R.id.iv_rightLine);
		leftTab = (LinearLayout) findViewById(R.id.ll_left);
		rightTab = (LinearLayout) findViewById(R.id.ll_right);
		leftTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);
		leftText = (TextView) findViewById(R.id.tv_left);
		rightText = (TextView) findViewById(R.id.tv_right);
		updateTimeLayout = (LinearLayout) findViewById(R.id.ll_update_time);
		updateTimeView = (ImageView) findViewById(R.id.iv_update_class_time);
		updateTimeView.setOnClickListener(this);
		notUseList = (ListView) findViewById(R.id.lv_not_use_classes);
		notUseList.setOnItemClickListener(new CourseItemClickListener(this));
		expandList = (CourseGroupExpandableListView) findViewById(R.id.elv_all_class);
		expandList.setCacheColorHint(Color.TRANSPARENT);
		// The list uses the same page size that onLogsLoaded compares against to decide whether
		// more pages remain.
		expandList.setPageSize(pageSize);
		expandList.setGroupIndicator(null);
		CourseListListener listListener = new CourseListListener();
		expandList.setOnItemClickListener(listListener);
		expandList.setOnItemLongClickListener(listListener);
		expandList.setOnLoadListener(listListener);
		leftText.setTextColor(getResources().getColor(R.color.textColor));
		emptyView = (TextView) findViewById(R.id.tv_not_course);
	}

	class CourseListListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
			CourseGroupExpandableListView.OnLoadListener, CourseGroupExpandableListView.OnRefreshListener {
		int position;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The group index is the list position minus one; besides the null check, a tap does
			// nothing.
			CourseGroupParent group = parents.get(position - 1);
			if (group == null) {
				return;

			}
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			return false;
		}

		@Override
		public void onRefresh() {
			// Refresh and load both fetch the next page without a loading message, and refresh
			// does not reset the page counter.
			requestLogs(null);
		}

		@Override
		public void onLoad() {
			requestLogs(null);
		}

	}

	void removeCourse(CourseBean course) {
		// Only the first course with a matching id is removed.
		for (int i = 0; i < selectedCourses.size(); i++) {
			if (selectedCourses.get(i).id == course.id) {
				selectedCourses.remove(i);
				break;
			}
		}
	}

	private void fillChildren(CourseGroupParent parent, List<Lesson> lessons) {
		List<CourseGroupChildren> children_List = new ArrayList<CourseGroupChildren>();
		for (Lesson lesson : lessons) {
			CourseGroupChildren children = new CourseGroupChildren();
			// Lessons without a date get no child row.
			if (lesson.getLessonDate() != null) {
				Date date = DateUtil.parseDateTimeQuietly(lesson.getLessonDate());
				String weekDay = "";
				if (date != null) {
					weekDay = DateUtil.getWeekDayName(date);
				}
				// The date is split on "-" into year, month and day; a lesson in the current year
				// with month 3, day 5 and times 08:00 and 09:30 shows "3.5 <weekday> 08:00－09:30".
				int[] dates = CalendarUtil.getDate(lesson.getLessonDate(), "-");
				int year = dates[0];
				int month = dates[1];
				int day = dates[2];
				String date_str = "";
				// The year is prefixed only for years after the current one; earlier years are
				// shown without it.
				if (year > CalendarUtil.cur_year) {
					date_str = date_str + year + ".";
				}
				date_str = date_str + month + "." + day;
				date_str = date_str + " " + weekDay + " " + lesson.getsTime() + "－" + lesson.geteTime();
				children.date = date_str;
				children.count = lesson.getNum();
				children.state = lesson.getStatus();
				children_List.add(children);
			}
		}
		// Replaces any child list already stored for this group.
		childrenMap.put(parent, children_List);
	}

	public void showGroupView() {
		notUseList.setVisibility(View.GONE);
		expandList.setVisibility(View.VISIBLE);
		// Fresh lists and a new adapter discard every group from earlier pages.
		parents = new ArrayList<CourseGroupParent>();
		childrenMap = new HashMap<CourseGroupParent, List<CourseGroupChildren>>();
		groupAdapter = new CourseGroupAdapter(this);
		groupAdapter.setParents(parents);
		groupAdapter.setChildrenMap(childrenMap);
		expandList.setAdapter(groupAdapter);
		updateTimeLayout.setVisibility(View.GONE);
		editView.setVisibility(View.GONE);
	}

	public void onLogsLoaded(List<LessonPayLog> logs) {
		// The first request sends page 0 and leaves the counter at 1, so only the first page's
		// response rebuilds the group view.
		if (page == 1) {
			showGroupView();
		}
		if (logs.size() != 0) {
			for (LessonPayLog log : logs) {
				CourseGroupParent parent = new CourseGroupParent();
				parent.date = log.payDate;
				parent.count = log.lessonCount;
				parent.cfee = log.lessonFee;
				// Remaining lessons, for example a log of 10 lessons with lessonYs 4 gives 6.
				parent.class_ws = log.lessonCount - log.lessonYs;
				parents.add(parent);
				fillChildren(parent, log.lessons);
			}
			groupAdapter.setParents(parents);
			groupAdapter.setChildrenMap(childrenMap);
			groupAdapter.notifyDataSetChanged();
			// Fewer than pageSize logs (for example 12 of 20) tells the list that no further pages
			// exist.
			if (logs.size() < this.pageSize) {
				expandList.onLoadComplete(false);
			} else {
				expandList.onLoadComplete(true);
			}
			if (parents.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		} else {
			// Undoes the increment from requestLogs so the next load asks for the same page again.
			page--;
			// An empty first page means the student has no payment logs.
			if (page == 0) {
				emptyView.setVisibility(View.VISIBLE);
			}
			expandList.onLoadComplete(false);
		}
	}

	private int pageSize = 20;
	private int page;

	private int userId;
	private List<CourseBean> courses;

	private void showCourseList() {
		notUseList.setVisibility(View.VISIBLE);
		expandList.setVisibility(View.GONE);
		// Switching back to the left tab drops any earlier selection.
		selectedCourses = new ArrayList<CourseBean>();
		loadCourses();
		notUseAdapter = new CourseAdapter(this);
		notUseAdapter.setCourses(courses);
		notUseList.setAdapter(notUseAdapter);
		editView.setVisibility(View.VISIBLE);
		// courses is never null here, because loadCourses always creates a list.
		if (courses.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	public void loadCourses() {
		courses = new ArrayList<CourseBean>();
		// Reads from the local database; a null result leaves the list empty.
		List<Lesson> lessons = AppDao.getUserLessons(userId);
		if (lessons != null) {
			for (Lesson lesson : lessons) {
				CourseBean course = new CourseBean();
				course.id = lesson.getId();
				course.date = CalendarUtil.dateToDot(lesson.getLessonDate());
				course.sTime = lesson.getsTime();
				course.eTime = lesson.geteTime();
				course.lessonNum = lesson.getNum();
				courses.add(course);
			}
		}
	}

	public void refreshCourses() {
		// Leaves edit mode and clears the selection before reloading from the database.
		exitEditMode();
		loadCourses();
		notUseAdapter.updateCourses(courses);
	}

	private void requestLogs(String msg) {
		// Post-increment: the current page is sent and the counter then advances, so after the
		// right tab resets it to 0 the request asks for page 0 and page becomes 1.
		Json80020Bean bean = new Json80020Bean(userId, page++);
		new LoadingController(this, ServiceCode.ALL_LESSONS, bean, null).showLoading(msg);
	}

	public void selectLeftTab() {
		rightLine.setBackgroundColor(getResources().getColor(R.color.gray));
		leftLine.setBackgroundColor(getResources().getColor(R.color.textColor));
		rightText.setTextColor(getResources().getColor(R.color.textColor_black));
		leftText.setTextColor(getResources().getColor(R.color.textColor));
	}

	public void selectRightTab() {
		leftLine.setBackgroundColor(getResources().getColor(R.color.gray));
		rightLine.setBackgroundColor(getResources().getColor(R.color.textColor));
		rightText.setTextColor(getResources().getColor(R.color.textColor));
		leftText.setTextColor(getResources().getColor(R.color.textColor_black));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			goBack();
			break;
		case R.id.ll_left:
			showCourseList();
			selectLeftTab();
			exitEditMode();
			break;
		case R.id.ll_right:
			selectRightTab();
			page = 0;
			// The course list stays visible until the first page's response reaches onLogsLoaded
			// and switches to the group view.
			requestLogs(getString(R.string.loading));
			break;
		case R.id.tv_edit:
			editMode = !editMode;
			if (editMode) {
				enterEditMode();
			} else {
				exitEditMode();
			}
			// Redraws the rows so that they enter or leave select mode.
			notUseAdapter.notifyDataSetChanged();
			break;
		case R.id.iv_update_class_time:
			if (selectedCourses.size() > 0) {
				Bundle args = new Bundle();
				// The list is created as an ArrayList in showCourseList, so the Serializable cast
				// holds.
				args.putSerializable("uCourses", (Serializable) selectedCourses);
				Intent intent = new Intent(this, CourseUpdateTimeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(args);
				startActivity(intent);
			} else {
				Notifier.showAlert("请选择要修改的课程", this);
			}
			break;
		}
	}

	/**
	 * 退出编辑模式
	 */
	public void exitEditMode() {
		// Needs notUseAdapter and selectedCourses, which showCourseList creates during onCreate.
		notUseAdapter.deselectAll();
		selectedCourses.clear();
		editMode = false;
		editView.setText("编辑");
		notUseAdapter.setSelectMode(false);
		updateTimeLayout.setVisibility(View.GONE);
	}

	/**
	 * 进入编辑模式
	 */
	public void enterEditMode() {
		// Changes only the label and the adapter's mode; the editMode flag itself is flipped by
		// the caller in onClick.
		editView.setText("取消");
		notUseAdapter.setSelectMode(true);
	}
}
