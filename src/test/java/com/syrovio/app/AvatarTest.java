/*
 * Logs in, opens the profile screen from Mine, and feeds it results the way the camera, the
 * gallery and the crop screen would. AppHost.external holds each intent the app sends out, and
 * last reads the newest one. A camera result must lead to a crop of AppStorage's avatar Uri, and a
 * gallery result to a crop of the picked Uri. A cropped bitmap must reach the backend as <account
 * id>.png and come back to Mine's avatar view after the image loader's cache is cleared.
 */
package com.syrovio.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.syrovio.app.background.AppService;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Avatar: camera or gallery → crop → 30005 → the stand-in stores it → shown back by name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest {

	@Test
	public void aCroppedPictureIsUploadedAndShownBackByName() throws Exception {
		Backend backend = AppHost.backend();
		Backend.Account me = backend.createAccount("13800000013", "secret1", "王老师");
		AppHost.enter();
		AppHost.login(me.phone, me.password);
		AppHost.tap(R.id.lv_mine);
		AppHost.tap(R.id.ll_user_info);
		MyInfoActivity info = AppHost.awaitScreen(MyInfoActivity.class);

		AppHost.tap(R.id.rl_my_head);
		ProfileTest.pick("拍照");
		Intent camera = last();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The result carries no data because the camera wrote the photo to the app's output Uri;
		// the app must answer by starting a crop.
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		AppHost.settle();
		// The photo is cropped from where the camera put it.
		Intent crop = last();
		assertEquals(AppStorage.getAvatarUri(), crop.getData());

		AppHost.tap(R.id.rl_my_head);
		ProfileTest.pick("从相册选择");
		Intent gallery = last();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// Any content Uri works; the test only checks that the crop gets the same one.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		AppHost.settle();
		crop = last();
		assertEquals(picked, crop.getData());
		// A solid blue 300 by 300 bitmap stands in for the crop result, so one pixel is enough to
		// recognise it later.
		Bitmap head = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		head.eraseColor(Color.BLUE);
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", head));
		// Completes only once the backend holds the upload under the account's id with a .png
		// suffix.
		AppHost.await("avatar stored", () -> backend.images.containsKey(me.id + ".png"));
		assertEquals(me.icon, AppStorage.getMyInfo().getIcon());

		// Loaded back by its name from the stand-in, not from the loader's memory.
		AppService.getInstance().getImageLoader().iconCaches.clear();
		AppHost.tap(R.id.iv_back);
		ImageView shown = (ImageView) AppHost.top().findViewById(R.id.iv_img);
		// Once the cache is cleared, the view can only turn blue by loading the image from the
		// backend.
		AppHost.await("avatar shown", () -> ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(1, 1) == Color.BLUE);
	}

	/**
	 * The newest outgoing intent; this throws if the app has sent none.
	 */
	private static Intent last() {
		return AppHost.external.get(AppHost.external.size() - 1);
	}
}
