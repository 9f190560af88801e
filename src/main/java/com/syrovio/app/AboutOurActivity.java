package com.syrovio.app;

import android.os.Bundle;
import android.view.View;

import com.syrovio.app.dialog.DialogHelper;
import com.syrovio.app.finals.Content;

/**
 * About screen. The about row shows the about text in place; the call row offers to dial
 * Content.UUX_TEL through AboutOurCallListener.
 */
public class AboutOurActivity extends BaseActivity implements View.OnClickListener {

	/** True while the about text replaces the menu. */
	private boolean showingContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showMenu();
	}

	/**
	 * Rebuilds the menu from its layout. setContentView replaces every view, so the click
	 * listeners must be bound again each time.
	 */
	private void showMenu() {
		showingContent = false;
		setContentView(R.layout.about_our);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.ll_about_uux).setOnClickListener(this);
		findViewById(R.id.ll_tel_our).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			// The back icon of the about text returns to the menu; the menu's own leaves.
			if (showingContent) {
				showMenu();
			} else {
				goBack();
			}
		} else if (id == R.id.ll_about_uux) {
			showingContent = true;
			// This layout has its own back icon under the same id as the menu's, which is why
			// onClick checks showingContent.
			setContentView(R.layout.about_our_content);
			// The new back icon needs the listener again.
			findViewById(R.id.iv_back).setOnClickListener(this);
		} else if (id == R.id.ll_tel_our) {
			DialogHelper.showCallDialog(this, Content.UUX_TEL, "取消", "呼叫",
					new AboutOurCallListener(this));
		}
	}
}
