/*
 * Builds an AlertDialog from mytoastlayout that shows a recommended friend's picture and message.
 * The dialog is created in the constructor and appears only when show is called. Tapping the
 * picture opens an ImageHeadView profile popup for that friend over the activity's content, then
 * dismisses the dialog.
 */
package com.syrovio.app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.app.R;
import com.syrovio.app.bean.FriendRecommendBean;

public class MessageAlertDialog implements View.OnClickListener {

	AlertDialog.Builder builder;
	Activity activity;
	AlertDialog alertDialog;
	ImageView image;
	FriendRecommendBean friend;

	public MessageAlertDialog(Activity acitivity, Bitmap bitmap,
			FriendRecommendBean friend) {
		activity = acitivity;
		this.friend = friend;
		LayoutInflater inflater = activity.getLayoutInflater();
		// The view is inflated without a parent because builder.setView attaches it to the dialog.
		View dialogView = inflater.inflate(R.layout.mytoastlayout,
				null, false);
		image = (ImageView) dialogView.findViewById(R.id.tvImageToast);
		image.setOnClickListener(this);
		// With a null bitmap the layout's own image stays in place.
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		}
		TextView msg = (TextView) dialogView.findViewById(R.id.tvTextToast);
		msg.setText(friend.getMsg());
		builder = new AlertDialog.Builder(activity);
		builder.setView(dialogView);
		alertDialog = builder.create();
	}

	public void show() {
		alertDialog.show();
	}

	@Override
	public void onClick(View v) {
		// The first child of the content frame is the activity's root layout. The popup is
		// anchored to it at the top-left corner with no offset.
		View contentRoot = ((ViewGroup) activity.findViewById(android.R.id.content))
				.getChildAt(0);
		ImageHeadView imageHead = new ImageHeadView(activity, v, true);
		imageHead.setMenu(new int[] { R.drawable.btn_user_home });
		imageHead.setUserInfo(friend.getId(), friend.getName(),
				friend.getActive(), friend.getPraise(), friend.getFriends());
		imageHead.showConfirm(true);
		imageHead.showAtLocation(contentRoot, Gravity.LEFT | Gravity.TOP, 0, 0);
		alertDialog.dismiss();
	}

}
