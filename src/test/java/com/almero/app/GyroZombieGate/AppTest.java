package com.almero.app.GyroZombieGate;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

/**
 * The host's part, as a device would have it: no network, free space on the data partition and
 * media info for the raw clips. Background tasks wait until pass() runs them with the app's timers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** 10000 blocks of 4096 bytes: 40,960,000 bytes free. */
	static final int FREE_BLOCKS = 10000;
	static PausedExecutorService tasks;

	@Before
	public void device() {
		network(null);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), FREE_BLOCKS, FREE_BLOCKS, FREE_BLOCKS);
		tasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// The app's statics outlive an activity, as they would outlive one in a process.
		ZDIntro.mGyro = false;
		OpenFeintApplication.mProcessingLogin = false;
	}

	/** The device's active network: null when there is none. */
	static void network(NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("ZDPrefs", Context.MODE_PRIVATE);
	}

	/** Runs the waiting background tasks, then lets the given time pass on the main looper. */
	static void pass(long millis) {
		tasks.runAll();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static String screen(Activity activity) {
		if (activity.findViewById(R.id.progress_anim) != null) return "layout_intro";
		if (activity.findViewById(R.id.layout_gametitle) != null) return "layout_gametitle";
		if (activity.findViewById(R.id.start_button) != null) return "layout_main";
		if (activity.findViewById(R.id.popup_text_2) != null) return "layout_memorypopup";
		return "none";
	}

	/** Presses and releases Back on the given screen. */
	static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Hands what a finished screen set back to the intro that started it. */
	static void returnTo(ZDIntro intro, Activity finished) {
		shadowOf(intro).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	/** A later launch, run through its logo and title to the main menu. */
	static ActivityController<ZDIntro> menu() {
		prefs().edit().putBoolean("CopyToSDCard", true).commit();
		ActivityController<ZDIntro> intro = Robolectric.buildActivity(ZDIntro.class).setup();
		pass(3500);
		return intro;
	}
}
