/*
 * Edits the note text for one lesson, taking "lessonId" and the existing "content" from the
 * extras. Save sends the text with the lesson id as a COURSE_NOTES request through
 * LoadingController, and the add icon opens a gallery-or-camera picker handled by
 * ClassNotesPickListener. returnToMyInfo hands the current text to MyInfoActivity through
 * onFieldEdited.
 */
package com.syrovio.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.app.background.AppService;
import com.syrovio.app.dialog.DialogHelper;
import com.syrovio.app.dialog.LoadingController;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.handler.MessageHandler;
import com.syrovio.app.jsonBean.Json5007Bean;
import com.syrovio.app.util.AppManager;

public class ClassNotesActivity extends BaseActivity implements View.OnClickListener {

	private ImageView addView;
	private EditText contentEdit;
	private TextView saveView;

	MessageHandler messageHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_notes);
		messageHandler = AppService.getInstance().getHandler();
		Bundle bundle = this.getIntent().getExtras();
		// A missing or non-numeric "lessonId" makes parseInt throw NumberFormatException.
		lessonId = Integer.parseInt(bundle.getString("lessonId"));
		content = bundle.getString("content");
		initView();
	}

	private void initView() {
		contentEdit = (EditText) findViewById(R.id.edit_content);
		saveView = (TextView) findViewById(R.id.tv_save);
		addView = (ImageView) findViewById(R.id.iv_add);
		addView.setOnClickListener(this);
		contentEdit.setText(content);
		// Puts the cursor after the existing text; null or empty content is skipped.
		if (content != null && content.length() > 0) {
			contentEdit.setSelection(content.length());
		}
		((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
		saveView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add:
			String title = "";
			DialogHelper.showBottomRadioDialog(this, title, new String[] { "手机相册",
					"拍照" }, new ClassNotesPickListener(this));
			break;
		case R.id.iv_back:
			AppManager.getAppManager().finishActivity(this);
			this.onBackPressed();
			break;
		case R.id.tv_save:
			// The request sends what is in the field now, not the content the screen opened with.
			Json5007Bean bean = new Json5007Bean(lessonId,
					contentEdit.getText().toString());
			new LoadingController(this, ServiceCode.COURSE_NOTES, bean)
					.showLoading(getString(R.string.saving_in));
			break;
		}
	}

	private String content;
	private int lessonId;
	/**
	 * noteType is never assigned here, so it stays 0 in the call to onFieldEdited.
	 */
	private int noteType;

	public void returnToMyInfo() {
		// The screen is removed from AppManager first so that currentActivity returns the screen
		// below; onBackPressed runs only if such an activity exists.
		AppManager.getAppManager().finishActivity(this);
		Activity activity = AppManager.getAppManager().currentActivity();
		if (activity != null) {
			if (activity instanceof MyInfoActivity) {
				((MyInfoActivity) activity).onFieldEdited(noteType,
						contentEdit.getText().toString(), 0);
			}
			this.onBackPressed();
		}
	}
}
