package com.syrovio.app.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.syrovio.app.dialog.ConfirmDialog;

public class UpdateUtil {

	/**
	 * The prompt for a new version (reply 1700): confirming hands the download url to the system,
	 * which downloads it; cancelling only closes it.
	 */
	public static void showUpdataDialog(final Activity activity, String version, String intro,
			final String url) {
		ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
		builder.setTitle("新版本 " + version);
		builder.setMessage(intro);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The system picks an app for the url. If no app can open it, startActivity throws
				// ActivityNotFoundException.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
