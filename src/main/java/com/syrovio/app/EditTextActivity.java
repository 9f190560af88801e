package com.syrovio.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovio.app.util.AppManager;

/**
 * Edits one text of the profile. Extras: "type" (a number as a String; 3 is the intro) and
 * "content", the current text. Saving hands the text back to MyInfoActivity.onFieldEdited.
 */
public class EditTextActivity extends BaseActivity implements View.OnClickListener {

	private int type;
	private EditText contentEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_text);
		Bundle data = getIntent().getExtras();
		// Throws if "type" is missing or is not a number.
		type = Integer.parseInt(data.getString("type"));
		TextView titleView = (TextView) findViewById(R.id.tv_edit_title);
		// Any other type keeps the title from the layout.
		if (type == 3) {
			titleView.setText("个人简介");
		}
		contentEdit = (EditText) findViewById(R.id.edit_content);
		contentEdit.setText(data.getString("content"));
		findViewById(R.id.iv_edit_text_back).setOnClickListener(this);
		findViewById(R.id.tv_edit_text_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_edit_text_back) {
			goBack();
		} else if (id == R.id.tv_edit_text_save) {
			// This must come before returnResult, or currentActivity would still return this
			// screen.
			AppManager.getAppManager().finishActivity(this);
			returnResult();
			onBackPressed();
		}
	}

	/**
	 * Runs after this screen left AppManager, so currentActivity is the screen beneath.
	 */
	private void returnResult() {
		Activity activity = AppManager.getAppManager().currentActivity();
		// When another kind of screen lies beneath, the edited text is dropped.
		if (activity instanceof MyInfoActivity) {
			((MyInfoActivity) activity).onFieldEdited(type, contentEdit.getText().toString(), 0);
		}
	}
}
