/*
 * Adds no members; every behaviour comes from the inherited superclass.
 */
package com.syrovio.app.wxapi;

public class WXEntryActivity extends com.umeng.socialize.weixin.c.a{

}
