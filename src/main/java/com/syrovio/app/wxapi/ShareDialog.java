package com.syrovio.app.wxapi;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.syrovio.app.R;
import com.umeng.socialize.bean.h;
import com.umeng.socialize.controller.UMServiceFactory;

/**
 * The share board: one target per platform that ShareHelper configures. A tap posts the
 * configured content through the share service; ShareResultListener dismisses the board when
 * the post completes.
 */
public class ShareDialog extends PopupWindow implements View.OnClickListener {

	/** In the order of the targets in lv_share. */
	static final h[] PLATFORMS = { h.WEIXIN, h.WEIXIN_CIRCLE, h.QQ, h.QZONE, h.SINA, h.TENCENT, h.SMS };

	private final Activity activity;

	public ShareDialog(Activity activity) {
		// The last argument makes the window focusable, which lets the back key reach it.
		super(activity.getLayoutInflater().inflate(R.layout.custom_board, null),
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		ViewGroup targets = (ViewGroup) getContentView().findViewById(R.id.lv_share);
		// Child i of lv_share gets PLATFORMS[i]. The layout needs at least 7 children, or
		// getChildAt returns null here.
		for (int i = 0; i < PLATFORMS.length; i++) {
			View target = targets.getChildAt(i);
			target.setTag(PLATFORMS[i]);
			target.setOnClickListener(this);
		}
		// A background lets a touch outside or the back key close the board.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
	}

	@Override
	public void onClick(View v) {
		// The tag set in the constructor picks the platform. The board stays open until the post
		// completes.
		UMServiceFactory.getUMSocialService(ShareConstants.SHARE_PACKAGE).postShare(activity,
				(h) v.getTag(), new ShareResultListener(this));
	}
}
