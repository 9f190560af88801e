/*
 * Queues a CHECK_CONNECT entry in AppService's sender when pending is set or the service is ready,
 * spacing runs by an interval that becomes 5 s while paused and 10 s otherwise.
 */
package com.syrovio.app.background;

import com.syrovio.app.finals.ServiceCode;

public class SyncThrottle {
    public static long intervalMillis = 8000;
    public static boolean pending = false;
    public static long lastRunTime = 0;

    public static void tick() {
        sendIfDue();
    }

    public static void sendIfDue() {
        if (pending || AppService.getInstance().ready) {
            // Checks against the interval chosen on the previous run; with lastRunTime 0 the first
            // check always passes.
            if (System.currentTimeMillis() - lastRunTime <= intervalMillis) {
                return;
            }

            AppService.getInstance().sender.put(ServiceCode.CHECK_CONNECT, "");

            if (AppService.getInstance().paused) {
                intervalMillis = 5000;
            } else {
                intervalMillis = 10000;
            }

            AppService.getInstance().checkAppForeground();
            lastRunTime = System.currentTimeMillis();
        }
    }
}
