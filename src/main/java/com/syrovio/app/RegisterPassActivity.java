/*
 * Second registration step: takes the phone from the intent extra "phone", checks the chosen
 * password and its confirmation, and submits them as a type 5 request through LoadingController.
 * Validation marks each failing field and moves focus to the last one.
 */
package com.syrovio.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syrovio.app.dialog.LoadingController;
import com.syrovio.app.handler.ConvertUtil;
import com.syrovio.app.jsonBean.Json5Bean;
import com.syrovio.app.util.AppManager;

public class RegisterPassActivity extends Activity implements View.OnClickListener {

	private EditText passwordInput, passwordCheckInput;
	private Button submitButton;
	/**
	 * phone is read once in onCreate and is null if the extra is missing.
	 */
	private String phone, password, passwordCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v("xuyie", "RegisterPassActivity onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_pass);
		AppManager.getAppManager().addActivity(RegisterPassActivity.this);
		passwordInput = (EditText) findViewById(R.id.register_password);
		passwordCheckInput = (EditText) findViewById(R.id.register_password_check);
		submitButton = (Button) findViewById(R.id.register_pass_button);
		submitButton.setOnClickListener(this);
		phone = getIntent().getStringExtra("phone");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.register_pass_button) {
			submitRegistration();
		}
	}

	/**
	 * 提交注册
	 */
	public void submitRegistration() {
		password = passwordInput.getText().toString();
		passwordCheck = passwordCheckInput.getText().toString();
		boolean cancel = false;
		View focusView = null;
		// Check for a valid password, if the user entered one.
		if (TextUtils.isEmpty(password)) {
			passwordInput.setError(getString(R.string.error_field_required));
			focusView = passwordInput;
			cancel = true;
		} else if (password.length() < 6 || password.length() > 15
				|| !ConvertUtil.isAlphanumeric(password)) {
			passwordInput.setError(getString(R.string.error_invalid_password));
			focusView = passwordInput;
			cancel = true;
		}
		// Runs even after a password error. An empty password with an empty confirmation shows
		// only the required error. A mismatch moves focus to the confirmation field.
		if (passwordCheck == null || !password.equals(passwordCheck)) {
			passwordCheckInput
					.setError(getString(R.string.error_pass_noequals));
			focusView = passwordCheckInput;
			cancel = true;
		}
		if (cancel) {
			// There was an error; don't attempt registration and focus a
			// form field with an error.
			focusView.requestFocus();
		} else {
			// Sends the phone and password in a Json5Bean. The last argument is null here, where
			// the first step passes the phone.
			LoadingController loading = new LoadingController(this,
					5,
					new Json5Bean(phone, password), null);
			loading.showLoading(getString(R.string.register_progress_signing_in));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
