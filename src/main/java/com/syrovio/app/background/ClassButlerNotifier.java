/*
 * Keeps two ClassButlerInfo records on a shared Calendar, refreshed at most every eight seconds
 * while a user is logged in, and posts status-bar notifications that reopen IndexActivity.
 * refreshButlerInfos fills slot 0 from the calendar as it stands. It then moves the calendar to
 * one day after the date DateUtil builds for the 5th of the current month, and fills slot 1.
 * showNotification needs a current activity from AppManager and returns silently without one.
 */
package com.syrovio.app.background;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.syrovio.app.IndexActivity;
import com.syrovio.app.R;
import com.syrovio.app.bean.ClassButlerInfo;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.app.handler.DateUtil;
import com.syrovio.app.util.AppManager;

import java.util.Calendar;
import java.util.Date;

public class ClassButlerNotifier {
    /**
     * Wall-clock time of the last accepted refresh; starting at 0 lets the first logged-in call
     * run at once.
     */
    public static long lastCheckTime = 0;
    /**
     * Minimum gap between refreshes in milliseconds; calls inside it return without touching the
     * records.
     */
    public static long checkIntervalMillis = 8000;
    /**
     * Milliseconds in 24 hours, added to a timestamp to step one day forward.
     */
    public static long dayMillis = 86400000;
    /**
     * Slot 0 is filled before the calendar moves and slot 1 after; both stay null until the first
     * refresh.
     */
    public static ClassButlerInfo[] butlerInfos = new ClassButlerInfo[2];
    /**
     * Shared and changed by refreshButlerInfos, so setButlerInfo reads whatever date the previous
     * refresh left in it.
     */
    public static Calendar calendar = Calendar.getInstance();
    /**
     * Used as the notification id and incremented on each post, so a new notification is added
     * rather than replacing the last one.
     */
    static int notificationCount = 0;

    public static void tick() {
        refreshButlerInfos();
    }

    /**
     * Month adds 1 because Calendar.MONTH counts from 0 (March gives 2, stored as 3); the day is
     * set to 5 whatever the calendar's own day is.
     */
    public static void setButlerInfo(int index) {
        ClassButlerInfo info = new ClassButlerInfo();

        info.year = calendar.get(Calendar.YEAR);
        info.month = calendar.get(Calendar.MONTH) + 1;
        info.day = 5;
        butlerInfos[index] = info;
    }

    public static void refreshButlerInfos() {
        if (!AppStorage.isLoggedIn()) {
            return;
        }

        if (System.currentTimeMillis() - lastCheckTime < checkIntervalMillis) {
            return;
        }

        // Stamped before the work, so if a later step throws, the next attempt still waits a full
        // interval.
        lastCheckTime = System.currentTimeMillis();
        setButlerInfo(0);

        // Advance the shared calendar one day past the 5th of its current month
        Date fifthOfMonth = DateUtil.dateFromParts(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 5);
        Date date = DateUtil.truncateToMinute(fifthOfMonth.getTime() + dayMillis);

        calendar.setTime(date);
        setButlerInfo(1);
    }

    public static void showNotification(String message, String ticker) {
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity == null) {
            return;
        }

        Context context = activity.getApplicationContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, IndexActivity.class);
        // A launcher main intent for IndexActivity, so tapping the notification opens the app's
        // entry screen.
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        Notification.Builder builder = new Notification.Builder(context);

        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.ic_uux);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_uux));
        builder.setTicker(ticker);
        builder.setContentTitle(message);
        builder.setContentText(ticker);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);

        // DEFAULT_SOUND then replaces the defaults, so of the defaults only the sound is used.
        Notification notification = builder.getNotification();
        notification.defaults = Notification.DEFAULT_SOUND;
        notificationManager.notify(notificationCount++, notification);
    }
}
