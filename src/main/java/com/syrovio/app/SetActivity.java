/*
 * Settings screen whose rows open the change-password and feedback screens, with a back arrow.
 */
package com.syrovio.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 个人--设置 界面
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout updatePasswordRow, feedbackRow;
	private ImageView backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_set);
		bindViews();
	}

	/**
	 * Binds both rows and the back arrow to this activity's onClick.
	 */
	private void bindViews() {
		updatePasswordRow = (RelativeLayout) findViewById(R.id.rl_update_pas);
		feedbackRow = (RelativeLayout) findViewById(R.id.rl_feedback);
		backButton = (ImageView) findViewById(R.id.iv_back);
		updatePasswordRow.setOnClickListener(this);
		feedbackRow.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_update_pas) {
			openPage(UpdatePassActivity.class);
		} else if (id == R.id.rl_feedback) {
			openPage(FeedBackActivity.class);
		} else if (id == R.id.iv_back) {
			goBack();
		}
	}
}
