package com.syrovio.app;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovio.app.dialog.LoadingController;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.handler.Notifier;
import com.syrovio.app.jsonBean.Json60001Bean;

/**
 * Feedback form: up to 200 characters, counted down by FeedBackTextWatcher, sent as 60001.
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	/** Characters still allowed; negative once the text is too long. */
	int remainingCount = 200;
	TextView countText;
	private EditText contentEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		countText = (TextView) findViewById(R.id.tv_char);
		contentEdit = (EditText) findViewById(R.id.et_content);
		contentEdit.addTextChangedListener(new FeedBackTextWatcher(this));
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			goBack();
		} else if (id == R.id.tv_ok) {
			submit();
		}
	}

	/**
	 * Empty text and text over the limit are refused with an alert; anything else goes to the
	 * server, whose 60001 notice confirms it.
	 */
	void submit() {
		// Trimmed, so text of only whitespace counts as empty.
		String text = contentEdit.getText().toString().trim();
		if (text.length() == 0) {
			Notifier.showAlert("请输入反馈内容", this);
		} else if (remainingCount < 0) {
			Notifier.showAlert("反馈内容不能超过200个字", this);
		} else {
			// Only the trimmed text is sent.
			new LoadingController(this, ServiceCode.FEEDBACK, new Json60001Bean(text))
					.showLoading("正在提交..");
		}
	}
}
