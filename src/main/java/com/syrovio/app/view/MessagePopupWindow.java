/*
 * Shows a message, with an optional picture, in a focusable wrap-content PopupWindow centred over
 * the source view. All of the work happens in the first constructor, which displays the window at
 * once. The second constructor does nothing.
 */
package com.syrovio.app.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrovio.app.R;

public class MessagePopupWindow {

	public MessagePopupWindow(Activity activity, View source, Bitmap bitmap,
			String msg) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View dialogView = inflater.inflate(
				R.layout.mytoastlayout,
				(ViewGroup) activity.findViewById(R.id.message_popuwindow));
		final PopupWindow window = new PopupWindow(dialogView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		ImageView image = (ImageView) dialogView.findViewById(R.id.tvImageToast);

		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		}
		TextView text = (TextView) dialogView.findViewById(R.id.tvTextToast);
		text.setText(msg);
		// Giving the popup a background drawable lets outside touches and the back key dismiss it
		// on the platform's older releases.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.showAtLocation(source, Gravity.CENTER, 0, 0);
		window.update();
	}

	public MessagePopupWindow(Activity activity) {

	}
}
