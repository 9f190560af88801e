/*
 * Shows one lesson read from the local database by the "lessonId" intent extra, with its teacher,
 * fee, date, times, notes preview and score list. From here the user can confirm the lesson
 * through a dialog, open the time editor or the notes screen with the lesson's data, and submit
 * scores through LoadingController. The public setters and refresh methods can update the open
 * screen in place. Setting the static needsRefresh flag makes the next onResume reload the lesson
 * and its notes preview.
 */
package com.syrovio.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovio.app.adapter.ScoreAdapter;
import com.syrovio.app.background.AppService;
import com.syrovio.app.bean.CourseBean;
import com.syrovio.app.bean.Lesson;
import com.syrovio.app.bean.Score;
import com.syrovio.app.bean.User;
import com.syrovio.app.db.AppDao;
import com.syrovio.app.dialog.DialogHelper;
import com.syrovio.app.dialog.LoadingController;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.app.jsonBean.Json5009Bean;
import com.syrovio.app.util.AppManager;
import com.syrovio.app.util.CalendarUtil;
import com.syrovio.app.view.CircularImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LessonInfoActivity extends BaseActivity implements View.OnClickListener {

	ImageView backButton, updateIcon, okIcon, okTickIcon, scoreOkIcon;
	private CircularImage userIcon;
	private TextView teacherNameText, courseFeeText, lessonNumText, classDateText, classStartTimeText,
			classEndTimeText, okText, notesText;
	private RelativeLayout reviewLayout, scoreOkLayout, notesLayout;
	private ListView scoreList;
	private ScoreAdapter scoreAdapter;

	/**
	 * Static so it can be set while this screen is in the background; onResume reloads the lesson
	 * when it is true and then clears it.
	 */
	public static boolean needsRefresh;

	/**
	 * Null until loadLesson runs; most update methods check for null and then do nothing.
	 */
	Lesson lesson;
	/**
	 * 0 when the intent carries no "lessonId" extra.
	 */
	private long lessonId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_info);
		lessonId = this.getIntent().getLongExtra("lessonId", 0);
		initViews();

		this.loadLesson();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only if a lesson was already shown. A lesson no longer in the database leaves
		// the screen unchanged, and the flag is cleared either way.
		if (needsRefresh && lesson != null) {
			lesson = AppDao.getLesson(lesson.getId());
			if (lesson != null) {
				setNotesPreview(lesson.getNotes());
			}
			needsRefresh = false;
		}
	}

	/**
	 * Null notes keep the previous text. Notes over 10 characters show the first 10 and then five
	 * dots, so a 12-character note loses its last 2; exactly 10 shows in full.
	 */
	public void setNotesPreview(String notes) {
		if (notes != null) {
			if (notes.length() > 10) {
				notesText.setText(notes.substring(0, 10) + ".....");
			} else {
				notesText.setText(notes);
			}
		}
	}

	public void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_course_info_back);
		userIcon = (CircularImage) findViewById(R.id.iv_user_icon);
		teacherNameText = (TextView) findViewById(R.id.tv_name);
		courseFeeText = (TextView) findViewById(R.id.tv_cfee);
		lessonNumText = (TextView) findViewById(R.id.tv_course_num);
		classDateText = (TextView) findViewById(R.id.tv_class_sdate);
		classStartTimeText = (TextView) findViewById(R.id.tv_class_stime);
		classEndTimeText = (TextView) findViewById(R.id.tv_class_etime);
		updateIcon = (ImageView) findViewById(R.id.iv_update);

		okText = (TextView) findViewById(R.id.tv_class_ok);
		okIcon = (ImageView) findViewById(R.id.iv_class_ok);
		okTickIcon = (ImageView) findViewById(R.id.icon_class_ok);

		reviewLayout = (RelativeLayout) findViewById(R.id.rl_review);
		scoreList = (ListView) findViewById(R.id.lv_review);
		scoreOkIcon = (ImageView) findViewById(R.id.iv_score_ok);
		scoreOkLayout = (RelativeLayout) findViewById(R.id.rl_score_ok);

		// notesLayout gets its click listener only in refreshLessonInfo, and only when the lesson
		// status is 1.
		notesLayout = (RelativeLayout) findViewById(R.id.rl_notes);

		updateIcon.setOnClickListener(this);
		reviewLayout.setOnClickListener(this);
		okIcon.setOnClickListener(this);
		backButton.setOnClickListener(this);
		scoreOkIcon.setOnClickListener(this);
		notesText = (TextView) findViewById(R.id.tv_notes);
	}

	private void loadLesson() {
		this.lesson = AppDao.getLesson(lessonId);

		// The teacher name comes from the user in AppStorage's own info whose id matches the
		// lesson's user id; with no match it stays empty.
		String teacherName = "";
		for (User user : AppStorage.getMyInfo().getUsers()) {
			if (this.lesson.getUser_id() == user.userId) {
				teacherName = user.name;
				break;
			}
		}

		teacherNameText.setText(teacherName);
		courseFeeText.setText(lesson.getFee() + "元/节");
		// This text is overwritten by refreshLessonInfo at the end of this method.
		lessonNumText.setText("第" + lesson.getCount() + "节   总课时:" + lesson.getCount() + "节");
		classDateText.setText(lesson.getLessonDate());
		classStartTimeText.setText(lesson.getsTime());
		classEndTimeText.setText(lesson.geteTime());
		// The avatar is loaded asynchronously from the user id plus ".png", with the default head
		// image as fallback.
		AppService.getInstance().getImageLoader()
				.showImageAsyn(userIcon, lesson.getUser_id() + ".png",
						R.drawable.img_defult_head);
		this.refreshLessonInfo();
	}

	private void disableLesson() {
		notesLayout.setVisibility(View.GONE);
		okIcon.setImageResource(R.drawable.class_stop);
		okIcon.setEnabled(false);
	}

	private void resetViewState() {
	}

	/**
	 * Changes only the stored lesson; refreshLessonInfo must run to show the new status.
	 */
	public void setLessonStatus(int status) {
		if (this.lesson != null) {
			this.lesson.setStatus(status);
		}
	}

	/**
	 * Updates the lesson object and the three date and time texts together; nothing is written to
	 * the database here.
	 */
	public void updateLessonTime(String dateStr, String startTime, String endTime) {
		if (this.lesson != null) {
			this.lesson.setLessonDate(dateStr);
			this.lesson.setsTime(startTime);
			this.lesson.seteTime(endTime);

			classDateText.setText(dateStr);
			classStartTimeText.setText(startTime);
			classEndTimeText.setText(endTime);
		}
	}

	/**
	 * Only status 1 changes the views here: it links the notes row, sets the confirm text, icons
	 * and colour, disables the confirm button and hides the time-edit icon. Scores are shown for
	 * every status.
	 */
	public void refreshLessonInfo() {
		if (this.lesson != null) {
			lessonNumText.setText("第" + lesson.getNum() + "节课   总课数:" + lesson.getCount());
			resetViewState();
			if (this.lesson.getStatus() == 1) {
				notesLayout.setOnClickListener(this);
				okText.setText("已上课");
				okIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_submit_w));
				okIcon.setEnabled(false);
				okText.setTextColor(this.getResources().getColor(R.color.textColor));
				okTickIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_right_g));
				setNotesPreview(lesson.getNotes());
				updateIcon.setVisibility(View.GONE);
			}
			this.showScores(lesson.getScores());
		}
	}

	public void showScores(List<Score> scores) {
		// A null or empty list shows no scores and hides the submit row, and scoreAdapter then stays
		// null.
		if (scores != null && scores.size() > 0) {
			scoreAdapter = new ScoreAdapter(this);
			scoreAdapter.setScores(scores);
			// Scores stay editable and the submit row shows only for a lesson with status 1 and
			// appraise 0.
			if (this.lesson != null && this.lesson.getAppraise() == 0 && this.lesson.getStatus() == 1) {
				scoreAdapter.editable = true;
				scoreOkLayout.setVisibility(View.VISIBLE);
			} else {
				scoreAdapter.editable = false;
				scoreOkLayout.setVisibility(View.GONE);
			}
			scoreList.setAdapter(scoreAdapter);
		} else {
			scoreOkLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Needs scoreAdapter from an earlier showScores call with a non-empty list. After the new
	 * scores are applied, editing is switched off and the submit row is hidden.
	 */
	public void appendScores(List<Score> scores) {
		if (this.lesson != null) {
			scoreAdapter.editable = false;
			scoreAdapter.updateScores(scores);
			scoreOkLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.iv_course_info_back) {
			AppManager.getAppManager().finishActivity(this);
			this.onBackPressed();
		} else if (id == R.id.iv_class_ok) {
			DialogHelper.showCallDialog(this, "确定上课?",
					"取消", "确定", new LessonCommandListener(this));
		} else if (id == R.id.iv_update) {
			// The time editor receives a one-element CourseBean list under "uCourses", with the
			// date converted by CalendarUtil.dateToDot.
			List<CourseBean> clist = new ArrayList<CourseBean>();
			CourseBean cBean = new CourseBean();
			cBean.id = lesson.getId();
			cBean.date = CalendarUtil.dateToDot(lesson.getLessonDate());
			cBean.lessonNum = lesson.getNum();
			cBean.sTime = lesson.getsTime();
			cBean.eTime = lesson.geteTime();
			clist.add(cBean);
			Bundle bundle = new Bundle();
			bundle.putSerializable("uCourses", (Serializable) clist);
			Intent intent = new Intent(this,CourseUpdateTimeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (id == R.id.rl_notes) {
			this.openClassNotes();
		} else if (id == R.id.iv_score_ok) {
			// Submits the scores the adapter holds now, as type and score pairs under this
			// lesson's id.
			List<Score> scores = scoreAdapter.scores;
			Json5009Bean json = new Json5009Bean(lesson.getId());
			for (Score score : scores) {
				json.addScore(score.type, score.score);
			}
			new LoadingController(this, ServiceCode.COURSE_SCORE, json).showLoading("正在打分中...");
		}
	}

	private void openClassNotes() {
		Bundle bundle = new Bundle();
		// The id is passed as a string under "lessonId", unlike the long extra this activity
		// reads.
		bundle.putString("lessonId", String.valueOf(lesson.getId()));
		bundle.putString("content", lesson.getNotes());
		Intent intent = new Intent(this,ClassNotesActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(bundle);
		this.startActivity(intent);
	}
}
