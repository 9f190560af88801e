/*
 * Shows the profile of one student, passed in the "user" intent extra, and lets the teacher edit
 * it. Name and phone can be edited only for students who are not registered, while the fee row is
 * clickable for everyone. Each edit dialog hands its result to a listener class. That listener
 * fills a new Json20002Bean with just the changed field and calls saveInfo, which adds the student
 * id and sends the bean through a LoadingController.
 */
package com.syrovio.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovio.app.bean.UserBean;
import com.syrovio.app.dialog.DialogHelper;
import com.syrovio.app.dialog.LoadingController;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.jsonBean.Json20002Bean;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
	private UserBean user;
	private TextView titleText;
	private RelativeLayout nameLayout;
	private RelativeLayout phoneLayout;
	private RelativeLayout feeLayout;
	private RelativeLayout classLayout;
	private ImageView returnButton;
	private TextView editText;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_info);
		user = (UserBean) this.getIntent().getSerializableExtra("user");
		// Without a user extra, no views are bound and no click listeners are set.
		if (user != null) {
			initViews();
			showInfo();
		}
	}

	private void initViews() {
		returnButton = (ImageView) this.findViewById(R.id.iv_back);
		editText = (TextView) this.findViewById(R.id.tv_update);
		returnButton.setOnClickListener(this);
		editText.setOnClickListener(this);
		
		nameLayout = (RelativeLayout) this.findViewById(R.id.rl_name);
		phoneLayout = (RelativeLayout) this.findViewById(R.id.rl_phone);
		feeLayout = (RelativeLayout) this.findViewById(R.id.rl_fee);
		classLayout = (RelativeLayout) this.findViewById(R.id.rl_course_manager);
		
		nameEditIcon = (ImageView) this.findViewById(R.id.iv_enter_name);
		phoneEditIcon = (ImageView) this.findViewById(R.id.iv_enter_phone);
		
		// Registered students keep their own name and phone: those rows get no click listener, and
		// their edit arrows are hidden.
		if (!user.isRegister) {
			nameLayout.setOnClickListener(this);
			phoneLayout.setOnClickListener(this);
		} else {
			nameEditIcon.setVisibility(View.INVISIBLE);
			phoneEditIcon.setVisibility(View.INVISIBLE);
		}
		
		feeLayout.setOnClickListener(this);
		classLayout.setOnClickListener(this);
		
		nameText = (TextView) this.findViewById(R.id.tv_name);
		phoneText = (TextView) this.findViewById(R.id.tv_phone);
		feeText = (TextView) this.findViewById(R.id.tv_fee);
		findViewById(R.id.iv_add_new_course).setOnClickListener(this);
		titleText = (TextView)this.findViewById(R.id.tv_title);
	}

	private void showInfo() {
		nameText.setText(user.name);
		phoneText.setText(user.phone);
		feeText.setText(String.valueOf(user.lessonFee));
		titleText.setText(user.name);
	}

	/**
	 * These fields are package-visible so the edit listeners can compare the entered value with
	 * the displayed one and then update it.
	 */
	TextView nameText;
	TextView phoneText;
	TextView feeText;
	private ImageView nameEditIcon;
	private ImageView phoneEditIcon;
	/**
	 * Holds the latest partial update built by a listener, with only the edited field set.
	 */
	Json20002Bean updateBean;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			goBack();
			break;
		case R.id.rl_name:
			DialogHelper.showEditTextDialog(this, "修改名称", nameText.getText().toString(), new UserNameEditListener(this));
			break;
		case R.id.rl_phone:
			DialogHelper.showEditNumDialog(this, "修改手机号", phoneText.getText().toString(), new UserPhoneEditListener(this));
			break;
		case R.id.rl_fee:
			// Uses the numeric dialog, but UserFeeEditListener still rejects any text that does
			// not parse as an int.
			DialogHelper.showEditNumDialog(this, "修改课时费", feeText.getText().toString(), new UserFeeEditListener(this));
			break;
		case R.id.rl_course_manager:
			Intent courseIntent = new Intent(this, CourseManageActivity.class);
			Bundle b = new Bundle();
			b.putInt("userId", user.id);
			courseIntent.putExtras(b);
			// The course screen gets the student's id in the "userId" extra.
			courseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(courseIntent);
			break;
		case R.id.iv_add_new_course:
			// Passes the values currently displayed, which include any edits already made on this
			// screen, rather than the fields of the original user bean.
			openAddUser(nameText.getText().toString(), phoneText.getText().toString(), feeText.getText().toString());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Stamps the current student's id onto the partial update and sends it with service code
	 * EDIT_STUDENT while a loading indicator is shown.
	 */
	public void saveInfo(Json20002Bean updateBean) {
		updateBean.studentid = user.id;
		LoadingController loading = new LoadingController(this, ServiceCode.EDIT_STUDENT, updateBean);
		loading.showLoading("努力保存中..");
	}
}
