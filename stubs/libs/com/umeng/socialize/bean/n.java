// Stand-in for the share SDK, which no registry serves: the share entity handed to
// SnsPostListener.onComplete; the app reads nothing from it.
package com.umeng.socialize.bean;

public class n {
}
