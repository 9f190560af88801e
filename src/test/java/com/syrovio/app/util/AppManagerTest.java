package com.syrovio.app.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The activity stack that AppStorage, AppService and the screens take their Context from. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    @Test
    public void finishingTheTopActivityHandsCurrentToTheOneBeneath() {
        AppManager manager = AppManager.getAppManager();
        // The manager is a singleton shared across tests, so it is emptied first.
        manager.finishAllActivity();
        Activity index = Robolectric.buildActivity(Activity.class).create().get();
        Activity users = Robolectric.buildActivity(Activity.class).create().get();
        Activity contacts = Robolectric.buildActivity(Activity.class).create().get();
        manager.addActivity(index);
        manager.addActivity(users);
        manager.addActivity(contacts);
        // The activity added last is the current one.
        assertSame(contacts, manager.currentActivity());

        // As UserContactActivity.selectContact does: finish itself, then talk to the screen beneath.
        manager.finishActivity(contacts);
        assertTrue(contacts.isFinishing());
        assertSame(users, manager.currentActivity());

        // A screen closed with a plain finish() is no longer current either.
        users.finish();
        assertSame(index, manager.currentActivity());

        // Once everything is finished, the current activity is null rather than a finished screen.
        manager.finishAllActivity();
        assertTrue(index.isFinishing());
        assertNull(manager.currentActivity());
    }
}
