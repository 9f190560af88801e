package com.syrovio.app.wxapi;

import android.app.Activity;

/**
 * The share board under the name the mine tab uses.
 */
public class SharePopupWindow extends ShareDialog {

	/**
	 * This adds nothing; the board is built entirely by ShareDialog.
	 */
	public SharePopupWindow(Activity activity) {
		super(activity);
	}
}
