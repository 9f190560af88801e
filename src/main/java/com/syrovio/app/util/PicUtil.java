/*
 * Downloads an image over HTTP and decodes it into a Bitmap. The result is null when the request
 * throws an IOException or when the body cannot be decoded. getBitmapFromUrl sends a plain request
 * to the given address. getbitmap instead POSTs to Content.downloadPicUrl, passing the image name
 * and a fixed type as request headers. Both methods block the calling thread until the body has
 * been read.
 */
package com.syrovio.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.syrovio.app.finals.Content;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PicUtil {
    public static Bitmap getBitmapFromUrl(String imageURL) {
        Bitmap bitmap = null;

        Log.v("xueyi", "url " + imageURL + " download start.");
        try {
            URL url = new URL(imageURL);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, so a successful connection can
            // still produce a null result.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.v("xueyi", "image download finished:" + bitmap);
        return bitmap;

    }

    public static Bitmap getbitmap(String imageName) {
        Bitmap bitmap = null;
        // A null or empty name returns null before any connection is opened.
        if (imageName == null || imageName.equals("")) {
            return null;
        }
        try {
            Log.v("xueyi", "image " + imageName + " download start.");
            URL url = new URL(Content.downloadPicUrl);
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.setRequestMethod("POST");
            // The image name is sent as a header, not in the body, even though output is enabled
            // below.
            connection.setRequestProperty("name", imageName);
            connection.setRequestProperty("type", "1");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.connect();
            InputStream in = connection.getInputStream();
            if (in != null) {
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }

            Log.v("xueyi", "image download finished."+ bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }
}
