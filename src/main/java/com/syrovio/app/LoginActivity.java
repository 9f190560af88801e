package com.syrovio.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.syrovio.app.dialog.LoadingController;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.jsonBean.Json1Bean;
import com.syrovio.app.util.AppManager;

/**
 * A login screen that offers login via phone number/password.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	// UI references.
	private EditText phoneEdit, passwordEdit;
	/**
	 * Copies of the field text taken at the time of each login attempt.
	 */
	private String password, phone;
	private Button loginButton, registerButton;
	private ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v("applog", "LoginActivity onCreate");
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login);
		AppManager.getAppManager().addActivity(this);
		// Set up the login form.
		this.backButton = (ImageButton) findViewById(R.id.login_back);
		this.backButton.setOnClickListener(this);
		this.phoneEdit = (EditText) findViewById(R.id.phone_edit);
		this.passwordEdit = (EditText) findViewById(R.id.password_edit);
		this.loginButton = (Button) findViewById(R.id.login_icon);
		this.loginButton.setOnClickListener(this);
		this.registerButton = (Button) findViewById(R.id.register_icon);
		this.registerButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		if (resId == R.id.login_icon) {
			this.attemptLogin();
		} else if (resId == R.id.login_back) {
			this.openMain();
		} else if (resId == R.id.register_icon) {
			this.openRegister();
		}
	}

	private void openMain() {
		Intent intent = new Intent(this, IndexActivity.class);
		this.startActivity(intent);
		AppManager.getAppManager().finishActivity(this);
	}

	private void openRegister() {
		Intent intent = new Intent(this, RegisterActivity.class);
		this.startActivity(intent);
	}

	/**
	 * Attempts to sign in the account specified by the login form.
	 * If there are form errors (invalid phone number, missing fields, etc.), the
	 * errors are presented and no actual login attempt is made.
	 */
	public void attemptLogin() {

		// Store values at the time of the login attempt.
		this.phone = phoneEdit.getText().toString();
		this.password = passwordEdit.getText().toString();

		// Both fields are checked on every attempt. The phone error is checked last, so it wins
		// the focus when both fields are invalid.
		boolean cancel = false;
		View focusView = null;

		// Check for a valid password, if the user entered one.
		if (TextUtils.isEmpty(this.password)) {
			passwordEdit.setError(getString(R.string.error_field_required));
			focusView = passwordEdit;
			cancel = true;
		} else if (this.password.length() < 4) {
			passwordEdit.setError(getString(R.string.error_invalid_password));
			focusView = passwordEdit;
			cancel = true;
		}

		// Check for a valid phone number.
		if (TextUtils.isEmpty(phone)) {
			phoneEdit.setError(getString(R.string.error_field_required));
			focusView = phoneEdit;
			cancel = true;
		} else if (this.phone.length() != 11) {
			phoneEdit.setError(getString(R.string.error_invalid_phone));
			focusView = phoneEdit;
			cancel = true;
		}

		if (cancel) {
			// There was an error; don't attempt login and focus the
			// form field with an error.
			focusView.requestFocus();
		} else {
			// Show a progress dialog and send the login request.
			new LoadingController(this, ServiceCode.LOGIN, new Json1Bean(this.phone,this.password),null).showLoading(
					getString(R.string.login_progress_signing_in));
		}
	}

	/**
	 * Disables the login form inputs when the flag is true.
	 */
	private void setInputsDisabled(final boolean disabled) {
		phoneEdit.setEnabled(!disabled);
		passwordEdit.setEnabled(!disabled);
		loginButton.setEnabled(!disabled);
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
}
