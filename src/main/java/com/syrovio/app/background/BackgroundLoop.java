/*
 * Runs three jobs one after another in a loop that never ends: the connection-check throttle, the
 * service's notice message, then the class-reminder refresh.
 */
package com.syrovio.app.background;

import com.syrovio.app.handler.ParamMap;

public class BackgroundLoop extends Thread {

    public BackgroundLoop(ParamMap paramMap) {
    }

    @Override
    public void run() {
        // There is no sleep, so the loop spins; the two static tick methods limit themselves by
        // comparing the clock with their own last-run time.
        while (true) {
            // Each job has its own try, so an exception in one is printed and the next job still
            // runs.
            try {
                SyncThrottle.tick();
            } catch (Exception cause) {
                cause.printStackTrace();
            }

            try {
                AppService.getInstance().getNoticeMessage().run();
            } catch (Exception cause) {
                cause.printStackTrace();
            }

            try {
                ClassButlerNotifier.tick();
            } catch (Exception cause) {
                cause.printStackTrace();
            }
        }
    }
}
