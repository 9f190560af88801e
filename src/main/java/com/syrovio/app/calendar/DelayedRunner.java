/*
 * Runs Runnables on one shared Handler by wrapping each in a Message tagged MSG_RUN. post waits a
 * fixed 16 ms, and postDelayed waits a delay the caller chooses.
 */
package com.syrovio.app.calendar;

import android.os.Handler;
import android.os.Message;

public class DelayedRunner {
	private static final int MSG_RUN = 1000;
    public static final int DELAY_MS = 16;

    // avoid instantiation
    private DelayedRunner() {
        throw new UnsupportedOperationException();
    }

    /**
     * Handler's no-argument constructor binds to the Looper of the thread that first loads this
     * class, and every runnable runs on that thread.
     */
    private static final Handler handler = new RunnableHandler();

    public static void post(Runnable runnable) {
        Message message = new Message();
        message.what = MSG_RUN;
        message.obj = runnable;
        handler.sendMessageDelayed(message, DELAY_MS);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        Message message = new Message();
        message.what = MSG_RUN;
        message.obj = runnable;
        handler.sendMessageDelayed(message, delayMillis);
    }

    private static class RunnableHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RUN:
                    // A message with a null obj is dropped without running anything.
                    if (msg.obj != null) {
                        Runnable runnable = (Runnable) msg.obj;
                        runnable.run();
                    }
                    break;
            }
        }
    }
}
