/*
 * First registration step: the user enters a phone number, asks for a verification code and then
 * submits both. requestIdentifyingCode and register each require the phone to be non-empty and
 * exactly 11 characters, and register also requires a 6-character code. A code request goes
 * straight to the AppService sender and schedules CountdownTask on a Timer. The final check goes
 * through a LoadingController with request type 8 and also passes the phone. The Timer lives as
 * long as the activity and is cancelled in onDestroy.
 */
package com.syrovio.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.syrovio.app.background.AppService;
import com.syrovio.app.dialog.LoadingController;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.jsonBean.Json8Bean;
import com.syrovio.app.util.AppManager;

import java.util.Timer;

public class RegisterActivity extends Activity implements View.OnClickListener {

	/**
	 * Text from the intent extra keyed "waring"; null when that extra is absent.
	 */
	String warning;
	private ImageButton backButton;
	private EditText phoneInput, codeInput;
	private Button registerButton;
	private String phone, code;
	/**
	 * Set to true when a code request goes out.
	 */
	public boolean codeCounting;
	private Timer countdownTimer;
	Button getCodeButton;
	int countdownSeconds = 60;
	Handler countdownHandler = new CountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v("xueyi", "RegisterActivity onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		AppManager.getAppManager().addActivity(RegisterActivity.this);
		backButton = (ImageButton) findViewById(R.id.register_back);
		backButton.setOnClickListener(this);
		phoneInput = (EditText) findViewById(R.id.register_phone_edit);
		codeInput = (EditText) findViewById(R.id.identifyingcode_edit);
		registerButton = (Button) findViewById(R.id.register_button);
		registerButton.setOnClickListener(this);
		getCodeButton = (Button) findViewById(R.id.get_identifyingcode_button);
		getCodeButton.setOnClickListener(this);
		warning = getIntent().getStringExtra("waring");
		// One Timer per activity instance, shared by every code request and cancelled in
		// onDestroy.
		countdownTimer = new Timer();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.register_button) {
			register();
		} else if (id == R.id.register_back) {
			goBack();
		} else if (id == R.id.get_identifyingcode_button) {
			requestIdentifyingCode();
		}
	}

	private void goBack() {
		onBackPressed();
	}

	/**
	 * Validates only the phone: an empty one or one not exactly 11 characters long sets an error
	 * and focuses the field. A valid number makes the button unclickable, sends GET_CODE with an
	 * empty code, and schedules CountdownTask with no delay on the Timer's thread.
	 */
	private void requestIdentifyingCode() {
		phone = phoneInput.getText().toString();
		boolean cancel = false;
		View focusView = null;
		// Check for a valid phone number.
		if (TextUtils.isEmpty(phone)) {
			phoneInput.setError(getString(R.string.error_field_required));
			focusView = phoneInput;
			cancel = true;
		} else if (phone.length() != 11) {
			phoneInput.setError(getString(R.string.error_invalid_phone));
			focusView = phoneInput;
			cancel = true;
		}
		if (cancel) {
			// There was an error; don't request a code and focus the field
			// with the error.
			focusView.requestFocus();
		} else {
			codeCounting = true;
			getCodeButton.setClickable(false);
			AppService.getInstance().getSender()
					.put(ServiceCode.GET_CODE, new Json8Bean(phone, ""));
			countdownTimer.schedule(new CountdownTask(this), 0);
		}

	}

	/**
	 * Checks the code first and the phone second, so when both fail both show errors but focus
	 * lands on the phone field. For example, code "123" and phone "" mark both fields and focus
	 * the phone. Valid input starts a type 8 request with phone and code.
	 */
	public void register() {
		phone = phoneInput.getText().toString();
		code = codeInput.getText().toString();
		boolean cancel = false;
		View focusView = null;
		// Check for a valid identifying code.
		if (TextUtils.isEmpty(code)) {
			codeInput.setError(getString(R.string.error_field_required));
			focusView = codeInput;
			cancel = true;
		} else if (code.length() != 6) {
			codeInput.setError(getString(R.string.error_invalid_identifyingcode));
			focusView = codeInput;
			cancel = true;
		}
		// Check for a valid phone number.
		if (TextUtils.isEmpty(phone)) {
			phoneInput.setError(getString(R.string.error_field_required));
			focusView = phoneInput;
			cancel = true;
		} else if (phone.length() != 11) {
			phoneInput.setError(getString(R.string.error_invalid_phone));
			focusView = phoneInput;
			cancel = true;
		}
		if (cancel) {
			// There was an error; don't submit and focus a form field with
			// an error.
			focusView.requestFocus();
		} else {
			LoadingController loading = new LoadingController(this,
					8, new Json8Bean(phone, code),
					phone);
			loading.showLoading(getString(R.string.checkingcode));
		}
	}

	/**
	 * True disables the inputs and false enables them.
	 */
	private void setInputsDisabled(boolean disabled) {
		phoneInput.setEnabled(!disabled);
		codeInput.setEnabled(!disabled);
		registerButton.setEnabled(!disabled);
	}

	@Override
	protected void onDestroy() {
		// Cancelling the Timer discards tasks not yet run, so no CountdownTask starts after the
		// activity is destroyed.
		countdownTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		Log.v("xueyi", "RegisterActivity onResume");
		super.onResume();
	}

}
