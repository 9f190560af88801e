package com.syrovio.app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Stack of the app's live activities, newest last. Every screen adds itself in onCreate;
 * AppStorage and AppService use the current one as their Context.
 */
public class AppManager {

	private static AppManager instance;

	private final Stack<Activity> activities = new Stack<Activity>();

	/**
	 * Created on the first call. Synchronized so two threads cannot each create a manager.
	 */
	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * The newest activity that is neither finishing nor destroyed, or null. Dead ones on top are
	 * dropped on the way down.
	 */
	public Activity currentActivity() {
		// Locks the stack itself, as finishAllActivity does, so a drop here and a clear there do
		// not interleave.
		synchronized (activities) {
			while (!activities.isEmpty()) {
				Activity activity = activities.peek();
				if (!activity.isFinishing() && !activity.isDestroyed()) {
					return activity;
				}
				// Dead activities are removed for good and are not checked again.
				activities.pop();
			}
		}
		return null;
	}

	/**
	 * Removes the activity from the stack and finishes it, so currentActivity gives the one
	 * beneath it right away.
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activities.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public void finishAllActivity() {
		List<Activity> all;
		synchronized (activities) {
			all = new ArrayList<Activity>(activities);
			activities.clear();
		}
		// Activities are finished from a copy, outside the lock, so their finish work never runs
		// while the lock is held.
		for (Activity activity : all) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
