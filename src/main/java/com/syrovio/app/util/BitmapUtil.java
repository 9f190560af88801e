package com.syrovio.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

	/**
	 * The centred square of the bitmap, scaled to width × height and clipped to a circle; the
	 * corners are transparent.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap, int width, int height) {
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The circle is drawn first as a mask. With SRC_IN, the bitmap then shows only where the
		// circle is opaque.
		canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// For example, a 200×100 bitmap gives side 100, left 50 and top 0, so the source is
		// (50,0)-(150,100). With width ≠ height, that square is stretched to the output.
		int left = (bitmap.getWidth() - side) / 2;
		int top = (bitmap.getHeight() - side) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side),
				new Rect(0, 0, width, height), paint);
		return output;
	}

	/**
	 * A bitmap filled with black at the given alpha; 0 gives a clear canvas to draw on.
	 */
	public static Bitmap getAlphaBitmap(int width, int height, int alpha) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// alpha runs 0–255; the colour is always black.
		bitmap.eraseColor(Color.argb(alpha, 0, 0, 0));
		return bitmap;
	}

	/**
	 * PNG data in Base64 on one line; view.ImageDeal.stringtoBitmap reads it back.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		// NO_WRAP keeps the text on one line, with no line breaks inside it.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
