/*
 * Runnable that AppService's single-thread executor runs to upload an image. For message type 5 it
 * converts the bitmap to Base64 with BitmapUtil and puts a Json30005Bean under UPDATE_ICON into
 * the service's sender. Any other type does nothing, and exceptions are printed rather than
 * rethrown.
 */
package com.syrovio.app.background;

import android.graphics.Bitmap;
import android.util.Log;

import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.jsonBean.Json30005Bean;
import com.syrovio.app.util.BitmapUtil;

// 图片上传任务封装类
class ImageUploadTask implements Runnable {

    final AppService service;
    private final int messageType;
    private final Bitmap bitmap;

    ImageUploadTask(AppService service, int messageType, Bitmap bitmap) {
        this.service = service;
        this.messageType = messageType;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            switch (messageType) {
                case 5:
                    // 采用Base64模式发送
                    Log.v("image", "开始发送base64图……");
                    String base64 = BitmapUtil.bitmapToBase64(bitmap);
                    service.sender.put(ServiceCode.UPDATE_ICON, new Json30005Bean(base64));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
