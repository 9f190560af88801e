/*
 * Configures the social sharing service once per instance. The constructor fetches the service for
 * the SHARE_PACKAGE key, registers platform handlers, and then attaches one share content object
 * per platform, in that order. The WeChat, moments, QQ zone and QQ contents all link to the APK
 * download URL. They use either an image at downloadPicUrl followed by "/uux.png" or a bundled
 * icon. The Context passed in must be an Activity, because several handler constructors cast it.
 */
package com.syrovio.app.wxapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;

import com.syrovio.app.R;
import com.syrovio.app.finals.Content;
import com.umeng.socialize.bean.h;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.i;
import com.umeng.socialize.sso.k;
import com.umeng.socialize.sso.n;
import com.umeng.socialize.sso.p;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareHelper {

	private final UMSocialService socialService ;

	private Context context;
	private h shareMedia = h.SINA;
	private String imageName = "uux"+".png";


	/**
	 * Both fields must be assigned before initPlatforms and shareContents run, since both read
	 * socialService and context. A non-Activity context makes the casts in those methods throw
	 * ClassCastException.
	 */
	public ShareHelper(Context context){
		socialService = UMServiceFactory.getUMSocialService(ShareConstants.SHARE_PACKAGE);
		this.context = context;
		initPlatforms();
		shareContents();

	}

	/**
	 * Registers two handler objects directly on the service, then runs the QQ, WeChat and
	 * remaining handler setup in that order.
	 */
	private void initPlatforms(){
		socialService.c().a(new i());
		socialService.c().a(new n());

		initQQ();
		initWeixin();
		initSsoHandler();

	}

	private void initSsoHandler(){
		k ssoHandler = new k();
		ssoHandler.i();
	}

	private void shareContents(){
		// Another handler is built from the Activity and has i() called on it before any content
		// is attached.
		com.umeng.socialize.sso.b ssoHandler = new com.umeng.socialize.sso.b((Activity)context, "YOUR_QZONE_APP_ID","YOUR_QZONE_APP_KEY");
		ssoHandler.i();
		socialService.a("轻松管理课程,找到权威好老师,好东西一起分享!");
		//图片
		UMImage defaultHeadImage = new UMImage(context, R.drawable.img_defult_head);
		//网络图片
		UMImage urlImg = new UMImage(context, Content.downloadPicUrl+"/"+imageName);
		//短信
		SmsShareContent sms = new SmsShareContent();
		// The SMS body is the full invitation message, which already ends with the download URL.
		sms.d(ShareConstants.SHARE_MESSAGE);
		socialService.a(sms);
		//微信
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.d(ShareConstants.SHARE_TEXT);
		weixinContent.a(ShareConstants.SHARE_TITLE);
		weixinContent.b(Content.downApkUrl);
		weixinContent.a((UMediaObject) urlImg);
		socialService.a(weixinContent);
		//朋友圈
		CircleShareContent ccontent= new CircleShareContent();
		ccontent.d(ShareConstants.SHARE_TEXT);
		ccontent.a(ShareConstants.SHARE_TITLE);
		ccontent.a((UMediaObject) urlImg);
		ccontent.b(Content.downApkUrl);
		socialService.a(ccontent);
		//QQ空间
		UMImage qzoneImage = new UMImage(context,Content.downloadPicUrl+"/"+imageName);
		qzoneImage.d(Content.downloadPicUrl+"/"+imageName);
		QZoneShareContent QzoneContent = new QZoneShareContent();
		QzoneContent.d("share test");
		QzoneContent.b(Content.downApkUrl);
		QzoneContent.a("QZone title");
		QzoneContent.a((UMediaObject) urlImg);
		socialService.a(QzoneContent);
		//qq
		UMImage qqImage = new UMImage(context,BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_uux));
		qqImage.b("thumb title");
		qqImage.c(Content.downloadPicUrl+"/"+imageName);
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.d(ShareConstants.SHARE_TEXT);
		qqShareContent.a(ShareConstants.SHARE_TITLE);
		qqShareContent.a((UMediaObject) qqImage );
		qqShareContent.b(Content.downApkUrl);
		socialService.a(qqShareContent);
		//腾讯微博
		TencentWbShareContent tencentContent = new TencentWbShareContent();
		tencentContent.d(ShareConstants.SHARE_TEXT);
		socialService.a(tencentContent);
		//新浪微博
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.d(ShareConstants.SHARE_TEXT);
		socialService.a(sinaContent);
	}


	private void initWeixin(){
		com.umeng.socialize.weixin.a.a wxHandler = new com.umeng.socialize.weixin.a.a((Activity)context,"YOUR_WX_APP_ID","YOUR_WX_APP_SECRET");
		wxHandler.i();

		//参数1为当前Activity， 参数2为开发者在微信开发平台上注册的appId， 参数3为开发者在微信开发平台上注册的appKey
		com.umeng.socialize.weixin.a.a wxCircleHandler = new com.umeng.socialize.weixin.a.a((Activity)context, "YOUR_WX_APP_ID","YOUR_WX_APP_SECRET");
		wxCircleHandler.d(true);
		wxCircleHandler.i();
	}

	private void initQQ(){
		// The QQ handler is given the APK download URL before i() is called; a handler of another
		// class is then built with the same arguments.
		p qqSsohandler = new p((Activity)context,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
		qqSsohandler.d(Content.downApkUrl);
		qqSsohandler.i();
		com.umeng.socialize.sso.b qzoneSsoHandler = new com.umeng.socialize.sso.b((Activity)context,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
		qzoneSsoHandler.i();
	}

}
