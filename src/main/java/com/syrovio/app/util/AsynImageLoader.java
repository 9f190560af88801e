package com.syrovio.app.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.syrovio.app.bean.Task;
import com.syrovio.app.handler.AppStorage;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images by name: the default picture at once, then the named one from memory, from the
 * icon folder (AppStorage) or downloaded through PicUtil. Loading runs on one background thread
 * and the result is set on the UI thread, on views that still wait for that name.
 */
public class AsynImageLoader {

	/**
	 * Loaded images by file name (or URL); soft references, so memory pressure can clear them.
	 */
	public Map<String, SoftReference<Bitmap>> iconCaches = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	/**
	 * The name each view was last asked to show; touched on the UI thread only.
	 */
	private final Map<ImageView, String> waiting = new WeakHashMap<ImageView, String>();

	/**
	 * One thread runs the loads one at a time, in request order. A name asked for twice is fetched
	 * once; the second task finds it in iconCaches unless memory pressure has cleared it.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Results are posted to the main looper, the only thread that touches waiting and the views.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Told on the UI thread when a task's image is ready; the bitmap is null if it could not be
	 * had.
	 */
	public interface ImageCallback {
		public void imageLoaded(String name, Bitmap bitmap);
	}

	/**
	 * name is an image file name such as "42.png", fetched from Content.downloadPicUrl when not
	 * stored yet.
	 */
	public void showImageAsyn(ImageView imageView, String name, int resId) {
		show(imageView, name, resId, 0);
	}

	/**
	 * Same for a full URL, as the ad banners have.
	 */
	public void showURLPicAsyn(ImageView imageView, String url, int resId) {
		show(imageView, url, resId, 1);
	}

	private void show(final ImageView imageView, String name, int resId, int type) {
		if (name == null || name.length() == 0) {
			// Dropping the entry stops an older load still on its way from replacing the default
			// picture later.
			waiting.remove(imageView);
			imageView.setImageResource(resId);
			return;
		}
		Bitmap cached = getCached(name);
		if (cached != null) {
			// The same applies here: a late result for a previous name must not overwrite this
			// cached picture.
			waiting.remove(imageView);
			imageView.setImageBitmap(cached);
			return;
		}
		// The default picture shows until the load ends. If the load fails (null bitmap), it
		// stays.
		imageView.setImageResource(resId);
		waiting.put(imageView, name);
		final Task task = new Task();
		task.name = name;
		task.type = type;
		task.callback = new ImageCallback() {
			@Override
			public void imageLoaded(String name, Bitmap bitmap) {
				// A view reused for another name no longer maps to this one, so the late bitmap is
				// dropped.
				if (bitmap != null && name.equals(waiting.get(imageView))) {
					waiting.remove(imageView);
					imageView.setImageBitmap(bitmap);
				}
			}
		};
		executor.execute(new Runnable() {
			@Override
			public void run() {
				task.bitmap = load(task.name, task.type);
				handler.post(new Runnable() {
					@Override
					public void run() {
						task.callback.imageLoaded(task.name, task.bitmap);
					}
				});
			}
		});
	}

	private Bitmap getCached(String name) {
		SoftReference<Bitmap> ref = iconCaches.get(name);
		return ref == null ? null : ref.get();
	}

	/**
	 * Runs on the loader thread. Type 0 is an icon name, kept in the icon folder; type 1 a URL,
	 * kept in the picture folder under its hash.
	 */
	private Bitmap load(String name, int type) {
		Bitmap bitmap = getCached(name);
		if (bitmap != null) {
			return bitmap;
		}
		String dir = type == 0 ? AppStorage.getIconPath() : AppStorage.getPicPath();
		// A URL is no file name, so the file is named by the hex of its hashCode. For example, 255
		// gives "ff" and -1 gives "ffffffff".
		String fileName = type == 0 ? name : Integer.toHexString(name.hashCode());
		bitmap = AppStorage.loadBitmap(dir, fileName);
		if (bitmap == null) {
			bitmap = type == 0 ? PicUtil.getbitmap(name) : PicUtil.getBitmapFromUrl(name);
			if (bitmap != null) {
				// The bitmap is saved only after a download, so a file read from disk is never
				// written again.
				AppStorage.saveBitmap(dir, fileName, bitmap);
			}
		}
		if (bitmap != null) {
			iconCaches.put(name, new SoftReference<Bitmap>(bitmap));
		}
		return bitmap;
	}
}
