/*
 * Timer task that fires on the Timer's own thread and only posts an empty message to the page's
 * RefreshHandler, so the redraw runs on the handler's thread.
 */
package com.syrovio.app.home;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
    final ClassCalendarPage owner;

    RefreshTask(ClassCalendarPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshHandler.sendEmptyMessage(0);
    }
}
