// Stand-in for the share SDK, which no registry serves: an image to share, from a drawable
// resource, a URL or a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage implements UMediaObject {

	private int resource;
	private String url;
	private Bitmap bitmap;
	private String targetUrl;
	private String title;
	private String thumbUrl;

	public UMImage(Context context, int resource) {
		this.resource = resource;
	}

	public UMImage(Context context, String url) {
		this.url = url;
	}

	public UMImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** Sets the link a tap on the shared image opens. */
	public void d(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void b(String title) {
		this.title = title;
	}

	/** Sets the URL of the image's thumbnail. */
	public void c(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}
}
