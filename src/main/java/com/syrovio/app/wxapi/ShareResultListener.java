package com.syrovio.app.wxapi;

import android.widget.Toast;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.bean.n;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {

	final ShareDialog dialog;
	ShareResultListener(ShareDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(h platform, int statusCode, n entity) {
		String showText = platform.toString();
		// Only status 200 takes the success branch; every other code is treated as failure. The
		// result is shown and the dialog is dismissed in both cases.
		if(statusCode == 200){
			
			showText  += "平台分享成功";
		}else{
			showText += "平台分享失败";
		}
		Toast.makeText(dialog.getContentView().getContext(), showText, Toast.LENGTH_SHORT).show();
		dialog.dismiss();
	}

}
