/*
 * Redraws the calendar page's month views for the current selected day whenever any message
 * arrives, whatever its code. Handler's default constructor binds it to the looper of the thread
 * that creates the page.
 */
package com.syrovio.app.home;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final ClassCalendarPage owner;

    RefreshHandler(ClassCalendarPage owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        owner.monthFactory.refreshViews(ClassCalendarPage.MODE_MONTH, owner.selectedDay);
    }
}
