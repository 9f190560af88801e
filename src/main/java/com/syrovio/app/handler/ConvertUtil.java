/*
 * Static helpers for dp/px scaling, lenient number parsing, date formatting, hex/byte conversion
 * and phone string cleanup. The scaling methods read only AppService.screenDensity, which is 0
 * until AppService has loaded the screen metrics.
 */
package com.syrovio.app.handler;

import android.content.Context;

import com.syrovio.app.background.AppService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConvertUtil {

    // 根据手机的分辨率从 dp 的单位 转成为 px(像素)
    public static int dpToPx(Context context, float dpValue) {
        final float scale = AppService.screenDensity;
        // Adding 0.5 rounds positive results half up: 11 dp at density 1.5 gives 16.5 + 0.5 = 17.
        // At density 0 every result is 0.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dpToPxCompat(Context context, float dpValue) {
        // Bumps density 4.0 to 4.6 and 3.0 to 3.3 and leaves others unchanged: 10 dp at 3.0 gives
        // 33 + 0.5, cast to 33.
        final float scale = AppService.screenDensity + (AppService.screenDensity == 4.0f ? 0.6f
                : (AppService.screenDensity == 3.0f ? 0.3f : 0));
        return (int) (dpValue * scale + 0.5f);
    }

    // 根据手机的分辨率从 px(像素) 的单位 转成为 dp
    public static int pxToDp(Context context, float pxValue) {
        final float scale = AppService.screenDensity;
        // At density 0 a positive px divides to Infinity, which casts to Integer.MAX_VALUE.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Null and malformed input both throw NumberFormatException, so they return 0; the same holds
     * for toLong.
     */
    public static int toInt(String num) {
        try {
            return Integer.parseInt(num);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long toLong(String num) {
        try {
            return Long.parseLong(num);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String formatTime(long dateTime, String fmt) {
        // Zero and negative times give an empty string.
        if (dateTime <= 0) {
            return "";
        }
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(dateTime);
        Date date = ca.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat(fmt);
        return formatter.format(date);
    }

    public static Date parseDate(String date) {
        Date d = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    public static boolean isAlphanumeric(String string) {
        // The * lets the empty string match, so "" returns true.
        Matcher m = Pattern.compile("[a-zA-Z0-9]*").matcher(string);
        return m.matches();
    }

    /**
     * Input is upper-cased so lowercase hex works. An odd final character is ignored. "1A" gives
     * (1 << 4) | 10 = 26. A non-hex character maps to -1, which sets all bits of its byte.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.equals("")) {
            return null;
        }
        hex = hex.toUpperCase();
        int len = hex.length() / 2;
        char[] chars = hex.toCharArray();
        byte[] b = new byte[len];
        byte high, low;
        for (int i = 0; i < len; i++) {
            high = (byte) (hexDigitValue(chars[i * 2]) << 4);
            low = hexDigitValue(chars[i * 2 + 1]);
            b[i] = (byte) (high | low);
        }
        return b;
    }

    private static byte hexDigitValue(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static String bytesToHex(byte[] b) {
        StringBuilder sb = new StringBuilder("");
        if (b != null && b.length > 0) {
            for (int i = 0; i < b.length; i++) {
                // Masking with 0xFF maps negative bytes to 0..255, so -1 becomes "ff", and a
                // single digit such as 5 is padded to "05"; output is lowercase. Null or empty
                // input returns null.
                int num = b[i] & 0xFF;
                String hex = Integer.toHexString(num);
                if (hex.length() < 2) {
                    sb.append(0);
                }
                sb.append(hex);
            }
            return sb.toString();
        }
        return null;
    }


    //格式化年月日的显示
    public static String formatDateParts(int... dateParts) {
        // Needs at least three parts and pads only month and day: (1, 3, 7) gives "1-03-07".
        String month = dateParts[1] < 10 ? "0" + dateParts[1] : "" + dateParts[1];
        String day = dateParts[2] < 10 ? "0" + dateParts[2] : "" + dateParts[2];
        return dateParts[0] + "-" + month + "-" + day;
    }

    public static String normalizePhone(String phone) {
        // Removes every "+86" first. Nested brackets in a Java character class form a union, so
        // the second pass deletes ASCII letters, spaces and many ASCII and full-width punctuation
        // marks; digits and other plus signs are left.
        return phone == null ? null : phone.replaceAll("\\+86", "").replaceAll(
                "[`~!@#$%^&*()=|{}':;[A-Z][a-z]',\\[\\].<>/?~！@#￥%……& amp;*（）——|{}【】‘；：”“’。，、？|-]",
                "");
    }

}
