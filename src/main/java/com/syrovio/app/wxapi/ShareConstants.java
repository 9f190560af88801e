/*
 * Holds fixed text used when sharing the app: hint and description strings for the social SDK, the
 * title and body for share cards, and an invitation message that ShareHelper sends as the SMS
 * share body.
 */
package com.syrovio.app.wxapi;

import com.syrovio.app.finals.Content;

public class ShareConstants {
	public static final String SHARE_PACKAGE="com.umeng.share";
	public static final String QQ_SDK_USAGE_HINT="请移步官方网站 http://wiki.connect.qq.com/android_sdk使用说明, 查看相关说明.";
	public static final String QQ_OPENAPI_APPLY_HINT="请移步官方网站 http://wiki.connect.qq.com/openapi权限申请, 查看相关说明.";
	public static final String UMENG_SOCIAL_URL="http://www.umeng.com/social";
	public static final String SDK_DESCRIPTION_SHORT = "友盟社会化组件帮助应用快速整合分享功能";
	public static final String SDK_BANNER_URL = "http://www.umeng.com/images/pic/banner_module_social.png";
	/**
	 * The description is concatenated when the class loads, so it ends with the UMENG_SOCIAL_URL
	 * text appended directly after the last sentence, with no separator.
	 */
	public static final String SDK_DESCRIPTION_LONG = "友盟社会化组件（SDK）让移动应用快速整合社交分享功能，我们简化了社交平台的接入，为开发者提供坚实的基础服务："
			+ "（一）支持各大主流社交平台，（二）支持图片、文字、gif动图、音频、视频；@好友，关注官方微博等功能（三）提供详尽的后台用户社交行为分析。" + UMENG_SOCIAL_URL;

	public static final String SHARE_TITLE="优优学－您的私课管理专家";
	public static final String SHARE_TEXT="轻松管理课程,找到权威好老师,好东西一起分享!";
	private static final String HINT_PREFIX ="请移步官方网站 ";
	private static final String HINT_SUFFIX =", 查看相关说明.";
	/**
	 * APPNAME is inserted twice, and Content.downApkUrl is appended at the end with no space
	 * before it.
	 */
	public static final String SHARE_MESSAGE = "我在使用"+Content.APPNAME+"，通过"+Content.APPNAME+"可以很快找到最适合您的老师或学生，还能够很方便同步管理课程，快来下载试试吧"+Content.downApkUrl;
}
