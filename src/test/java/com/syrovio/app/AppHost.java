package com.syrovio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovio.app.finals.Content;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.app.util.AppManager;
import com.syrovio.backend.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The device for the app under Robolectric: the backend stand-in on a loopback port with the app
 * pointed at it, and an activity stack that starts the screens the app asks for, stops the one
 * beneath, and destroys the ones that finish. The main looper's clock runs along with real time,
 * so the app's background threads, delayed posts and animations all move on together.
 */
public final class AppHost {

	public static Backend backend;
	/** Intents the app sent outside itself (dial, SMS, camera, gallery), oldest first. */
	public static final List<Intent> external = new ArrayList<Intent>();
	private static final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

	private AppHost() {
	}

	/** Starts the backend stand-in once per process and points the app's settings at it. */
	public static Backend backend() throws Exception {
		// The backend is kept in a static, so accounts made by earlier tests remain for later
		// ones.
		if (backend == null) {
			backend = new Backend();
			backend.start();
			// The app's URLs are set before any screen starts, so its first requests already go
			// here.
			Content.httpUrl = backend.url();
			Content.downloadPicUrl = backend.imageUrl();
		}
		return backend;
	}

	/** Starts the launcher activity as the device does and lets the screen settle. */
	public static Activity launch() throws Exception {
		backend();
		// The process is reported in the foreground before the first screen, since ActivityManager
		// answers the app from this list.
		foreground(true);
		// The camera flow needs something behind MediaStore's authority, and Robolectric has no
		// provider there.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		return settle();
	}

	/** Starts the app and, on a first run, goes through the guide to the tabs (IndexActivity). */
	public static IndexActivity enter() throws Exception {
		// The guide appears only on a first run, where the launch stops on MainActivity. Its third
		// page holds the enter button.
		if ((top() == null ? launch() : top()) instanceof MainActivity) {
			((ViewPager) top().findViewById(R.id.viewpager)).setCurrentItem(2);
			tap(R.id.iv_enter_app);
		}
		return awaitScreen(IndexActivity.class);
	}

	/**
	 * Logs in as a user does: the login-gated circle tab opens LoginActivity, the form is sent,
	 * and the app comes back to the tabs logged in.
	 */
	public static IndexActivity login(String phone, String password) throws Exception {
		// This tab requires a login, so tapping it is the way into LoginActivity.
		tap(R.id.lv_teacherClicle);
		LoginActivity login = awaitScreen(LoginActivity.class);
		((EditText) login.findViewById(R.id.phone_edit)).setText(phone);
		((EditText) login.findViewById(R.id.password_edit)).setText(password);
		tap(R.id.login_icon);
		await("logged in", () -> top() instanceof IndexActivity && AppStorage.isLoggedIn());
		return (IndexActivity) top();
	}

	/** Reports the app's process to the system's process list as in the foreground or in the background. */
	public static void foreground(boolean foreground) {
		Context app = RuntimeEnvironment.getApplication();
		RunningAppProcessInfo process = new RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
		process.importance = foreground ? RunningAppProcessInfo.IMPORTANCE_FOREGROUND : RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
	}

	/** Starts one of the app's screens with this intent, above the current one. */
	public static Activity start(Intent intent) throws Exception {
		// A finishing screen is not stopped here; step() destroys it.
		if (!stack.isEmpty() && !top().isFinishing()) {
			stack.get(stack.size() - 1).pause().stop();
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		// The controller is pushed before setup, so top() already returns the new screen while it
		// is being created.
		stack.add(controller);
		controller.setup();
		return controller.get();
	}

	/** The activity on top of the device's stack. */
	public static Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs the device for about this long: looper, clock, started and finished screens. */
	public static Activity run(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		// A do-while loop steps at least once, even for run(0).
		do {
			step();
		} while (System.currentTimeMillis() < end);
		return top();
	}

	/** Runs the device until nothing happens on screen for half a second. */
	public static Activity settle() throws Exception {
		return run(500);
	}

	/** Runs the device until the condition holds, failing after 20 seconds. */
	public static Activity await(String what, BooleanSupplier condition) throws Exception {
		// The wait fails after 20 s, with the current screen in the message to show where it
		// stuck.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + "; screen: " + screen());
			}
			step();
		}
		// After the condition holds, settling lets work that was triggered along with it finish.
		return settle();
	}

	/** Waits until an activity of this class is on top, and returns it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T awaitScreen(final Class<T> cls) throws Exception {
		await(cls.getSimpleName(), new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return cls.isInstance(top());
			}
		});
		return (T) top();
	}

	/** Taps a view, then lets the device settle. */
	public static Activity tap(View view) throws Exception {
		view.performClick();
		return settle();
	}

	/** Taps the view with this id on the top screen. */
	public static Activity tap(int id) throws Exception {
		return tap(top().findViewById(id));
	}

	/** Real time of the last step: the looper's clock moves on by as much, so it keeps up under load. */
	private static long stepped;

	private static void step() throws Exception {
		long now = System.currentTimeMillis();
		// The looper moves on by the real time since the last step, at least 20 ms; steps 150 ms
		// apart move it 150 ms. The first step moves it 20 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepped == 0 ? 20 : Math.max(20, now - stepped)));
		stepped = now;
		Intent next;
		// All queued starts are drained. The app's own screens go on the stack, and anything else,
		// including intents with no component, goes to external.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
				start(next);
			} else {
				external.add(next);
			}
		}
		// Walking from the top down keeps the indices still to visit valid after a removal.
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = stack.get(i);
			if (controller.get().isFinishing()) {
				boolean wasTop = i == stack.size() - 1;
				stack.remove(i);
				// Only the top screen was resumed, so only it is paused.
				if (wasTop) {
					controller.pause();
				}
				controller.stop().destroy();
				// The screen beneath comes back through restart and resume, unless it is finishing
				// too.
				if (wasTop && !stack.isEmpty() && !top().isFinishing()) {
					stack.get(stack.size() - 1).restart().resume();
				}
			}
		}
		// Sleeping gives the app's threads real time, and that time is counted in the next step's
		// clock advance.
		Thread.sleep(20);
	}

	/** What the top screen shows: its class, then each visible text, and a showing dialog's. */
	public static String screen() {
		Activity activity = top();
		StringBuilder out = new StringBuilder(activity == null ? "(no screen)" : activity.getClass().getSimpleName());
		if (activity != null) {
			texts(activity.getWindow().getDecorView(), out);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog counts only while it is showing.
		if (dialog != null && dialog.isShowing()) {
			out.append("\n  [dialog]");
			texts(dialog.getWindow().getDecorView(), out);
		}
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		// Hidden views and everything beneath them are left out of the text.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The app's activity stack as the app itself sees it. */
	public static Activity current() {
		return AppManager.getAppManager().currentActivity();
	}

	/**
	 * The device's media scanner: Android files a picture that an app names by a file Uri (the
	 * camera's EXTRA_OUTPUT) and hands back its Uri; Robolectric has no media provider.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			// The path argument comes back as a file Uri under EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only call() is used; the other operations return nothing.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
