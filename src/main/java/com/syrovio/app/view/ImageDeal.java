package com.syrovio.app.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class ImageDeal {

	/**
	 * Decodes a Base64 image such as BitmapUtil.bitmapToBase64 makes; null when the text is
	 * missing or is no image.
	 */
	public static Bitmap stringtoBitmap(String string) {
		if (string == null || string.length() == 0) {
			return null;
		}
		try {
			// DEFAULT also reads the one-line NO_WRAP text. Text that is not valid Base64 throws
			// the IllegalArgumentException caught below.
			byte[] bytes = Base64.decode(string, Base64.DEFAULT);
			// Bytes that are no image give null here, not an exception.
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}
}
