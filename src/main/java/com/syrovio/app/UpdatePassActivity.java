/*
 * Lets the user change their password by entering the old one, a new one and a confirmation. All
 * three fields are validated together and every failure is flagged at once. Only a fully valid
 * form is sent as a USER_UPDATE_PASS request through a LoadingController, which shows a wait
 * message.
 */
package com.syrovio.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.app.dialog.LoadingController;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.handler.ConvertUtil;
import com.syrovio.app.jsonBean.Json30003Bean;
import com.syrovio.app.util.AppManager;

public class UpdatePassActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;

	private String oldPassword;
	private String newPassword;
	private String confirmPassword;

	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText confirmInput;

	private TextView submitButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pass);

		backButton = (ImageView) findViewById(R.id.updatepass_back);
		backButton.setOnClickListener(this);

		oldPasswordInput = (EditText) findViewById(R.id.old_password);
		newPasswordInput = (EditText) findViewById(R.id.new_password);

		confirmInput = (EditText) findViewById(R.id.new_password_check);
		submitButton = (TextView) findViewById(R.id.tv_ok);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_ok) {

			// 修改密码
			attemptUpdate();

		} else if (id == R.id.updatepass_back) {
			exitPage();

		}
	}

	/**
	 * Removes the screen from AppManager's record before doing the normal back navigation.
	 */
	private void exitPage() {
		AppManager.getAppManager().finishActivity(this);

		onBackPressed();
	}

	/**
	 * Each check writes focusView, so when several fields fail, focus lands on the last failing
	 * one lower on the form. Both passwords must be 6 to 15 characters and pass
	 * ConvertUtil.isAlphanumeric; e.g. "abc12" fails on length alone.
	 */
	public void attemptUpdate() {
		newPassword = newPasswordInput.getText().toString();
		confirmPassword = confirmInput.getText().toString();
		oldPassword = oldPasswordInput.getText().toString();

		boolean cancel = false;
		View focusView = null;

		// An empty field gets the "required" error instead of the format error.
		if (TextUtils.isEmpty(oldPassword)) {
			oldPasswordInput.setError(getString(R.string.error_field_required));
			focusView = oldPasswordInput;
			cancel = true;

		} else if (oldPassword.length() < 6 || oldPassword.length() > 15
				|| !ConvertUtil.isAlphanumeric(oldPassword)) {

			oldPasswordInput.setError(getString(R.string.error_invalid_password));
			focusView = oldPasswordInput;
			cancel = true;
		}

		if (TextUtils.isEmpty(newPassword)) {
			newPasswordInput.setError(getString(R.string.error_field_required));
			focusView = newPasswordInput;
			cancel = true;

		} else if (newPassword.length() < 6 || newPassword.length() > 15
				|| !ConvertUtil.isAlphanumeric(newPassword)) {
			newPasswordInput.setError(getString(R.string.error_invalid_password));
			focusView = newPasswordInput;
			cancel = true;
		}

		// Compared to the new password as typed, so if both are empty they match and only the new
		// password's "required" error shows.
		if (null == confirmPassword || !newPassword.equals(confirmPassword)) {
			confirmInput.setError(getString(R.string.error_pass_noequals));
			focusView = confirmInput;
			cancel = true;

		}

		// Nothing is sent while any error is set.
		if (cancel) {
			focusView.requestFocus();
		} else {

			LoadingController lc = new LoadingController(this,
					ServiceCode.USER_UPDATE_PASS, new Json30003Bean(
							oldPassword, newPassword),
					null);
			lc.showLoading(getString(R.string.update_wait));

		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
