/*
 * Runs the game screen opened from the main menu. It checks the engine's log lines under the
 * Irrlicht tag, the sensor manager's listeners, the static sound maps and the results handed back
 * to the intro. Setup registers a gyroscope so that the screen has a sensor to listen to, and it
 * releases the sounds so that no earlier game's players remain. The helpers start a game from the
 * menu's Start click, send gyroscope samples, filter the engine log by call name and read a music
 * player by index.
 */
package com.almero.app.GyroZombieGate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.almero.app.gamesound.GameSoundManager;
import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The game screen, its engine, gyro, round end and Back. */
public class GameTest extends AppTest {
	private SensorManager sensors;
	private Sensor gyroscope;

	@Before
	public void gyroscope() {
		// Robolectric's sensor manager has no gyroscope until one is added, and tilt sends its
		// samples only to listeners of this sensor.
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
		shadowOf(sensors).addSensor(gyroscope);
		// The game sounds are static; the last game of an earlier test may have left them.
		GameSoundManager.releaseAllSound();
	}

	/** Start on the main menu, and the game screen that it opens. */
	static ActivityController<ZombieGate> start(ZDIntro intro) {
		intro.findViewById(R.id.start_button).performClick();
		// The game is built from the very intent that the menu started, so extras such as gyro
		// reach it exactly as the menu set them.
		Intent game = shadowOf(intro).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(ZombieGate.class, game).setup();
	}

	void tilt(float x, float y, float z) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(gyroscope).setValues(new float[] {x, y, z}).setTimestamp(1).build());
	}

	/** What the engine stand-in was told, in order. */
	static List<String> engine(String call) {
		// Keeps only the messages that begin with the given call name, in log order; an empty name
		// returns every engine line.
		return ShadowLog.getLogsForTag("Irrlicht").stream().map(item -> item.msg)
				.filter(msg -> msg.startsWith(call)).collect(Collectors.toList());
	}

	static MediaPlayer music(int index) {
		Map<Integer, ?> clips = ReflectionHelpers.getStaticField(GameSoundManager.class, "mSoundMap");
		// Returns null when the index has no clip in the map, which is how a stopped or
		// never-started music clip shows.
		return clips.containsKey(index) ? ReflectionHelpers.getField(clips.get(index), "mPlayer") : null;
	}

	@Test
	public void startOpensGameWithEngineViewAdBannerAndMusic() {
		ZDIntro intro = menu().get();
		ShadowLog.clear();
		ZombieGate game = start(intro).get();
		assertTrue(((ViewGroup) game.findViewById(R.id.glLayout)).getChildAt(0) instanceof ZombieGateGLView);
		assertTrue(((ViewGroup) game.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);
		// AppTest leaves the device offline, so the banner's first log line is a failed ad request
		// with a network error.
		assertEquals("onFailedToReceiveAd NETWORK_ERROR", ShadowLog.getLogsForTag("ZombieGate").get(0).msg);
		DisplayMetrics dm = new DisplayMetrics();
		game.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The engine is told the display width once, and its folder is the package's Almero
		// directory under /data/data.
		assertEquals(List.of("OnCreateNative " + dm.widthPixels), engine("OnCreateNative"));
		assertEquals(List.of("EnvJ2Native " + ZombieGate.gFilePath), engine("EnvJ2Native"));
		assertEquals("/data/data/com.almero.app.GyroZombieGate/Almero/", ZombieGate.gFilePath);
		assertEquals(1, engine("getOpenGlEsVersionNative").size());
		// The menu music stops when the game starts, and the game's own track 101 plays and loops
		// in its place.
		assertFalse(ZDIntro.mPlayer.isPlaying());
		assertTrue(music(101).isPlaying());
		assertTrue(music(101).isLooping());

		game.loadSound();
		pass(1000);
		// loadSound queues background work; once pass has run it and a second of looper time, ten
		// effect loads are logged with the ePlaySp prefix.
		assertEquals(10, ShadowLog.getLogsForTag("SoundPlayClip").stream()
				.filter(item -> item.msg.startsWith("ePlaySp= ")).count());
	}

	@Test
	public void gameIsSilentWhenSoundIsOff() {
		ZDIntro intro = menu().get();
		intro.findViewById(R.id.sound_button).performClick();
		start(intro);
		// With sound switched off on the menu, the game creates no music player at all.
		assertNull(music(101));
	}

	/**
	 * Each axis is the mean of its last three samples, sent only when the newest raw sample is
	 * outside the 0.1 dead zone.
	 */
	@Test
	public void gyroEventsAreSmoothedDeadZonedAndMappedToTheEngine() {
		ZDIntro intro = menu().get();
		ZombieGate normal = start(intro).get();
		ShadowLog.clear();
		tilt(0.9f, 0.6f, 0.05f);
		tilt(0.05f, 0.6f, 0.3f);
		// Normal mapping keeps x, negates y and keeps z. First sample, with an empty history: x is
		// 0.9/3 = 0.3, y is 0.6/3 = 0.2 sent as -0.2, and z 0.05 lies inside the dead zone, so it
		// is 0. Second sample: the raw x 0.05 is inside the dead zone, so x is 0; y is (0.6 +
		// 0.6)/3 = 0.4 sent as -0.4; z is (0.05 + 0.3)/3 = 0.116667. The device argument is 0
		// because no surface was created.
		assertEquals(List.of("OnUpdatePose 0 0.300000 -0.200000 0.000000",
				"OnUpdatePose 0 0.000000 -0.400000 0.116667"), engine("OnUpdatePose"));
		// Back closes this game, so the next Start opens a new one whose sample history starts
		// empty.
		back(normal);

		intro.findViewById(R.id.gyro_button).performClick();
		start(intro);
		ShadowLog.clear();
		tilt(0.9f, 0.6f, 0.05f);
		// Reversed mapping swaps x and y and drops the minus sign: y 0.6/3 = 0.2 comes first, x
		// 0.9/3 = 0.3 second, and z is still 0.
		assertEquals(List.of("OnUpdatePose 0 0.200000 0.300000 0.000000"), engine("OnUpdatePose"));
	}

	@Test
	public void rendererAndTouchesDriveTheEngine() {
		ActivityController<ZombieGate> controller = start(menu().get());
		ZombieGate game = controller.get();
		ZombieGateRenderer renderer = ReflectionHelpers.getField(game, "mRenderer");
		DisplayMetrics dm = new DisplayMetrics();
		game.getWindowManager().getDefaultDisplay().getMetrics(dm);
		ShadowLog.clear();

		renderer.onSurfaceCreated(null, null);
		// Once the surface exists, the renderer holds a nonzero device handle, which later pose
		// updates carry instead of 0.
		assertNotEquals(0, renderer.pIRRDevice);
		renderer.onSurfaceChanged(null, 480, 800);
		renderer.onSurfaceChanged(null, 480, 800);
		renderer.onSurfaceChanged(null, 480, 800);
		// Three identical size changes are expected to log two ResizeNative entries and then
		// OnResumeNative; one frame logs the draw and a status query.
		renderer.onDrawFrame(null);
		((ViewGroup) game.findViewById(R.id.glLayout)).getChildAt(0)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
		// 0.3 on each axis with a fresh history gives 0.3/3 = 0.1, with y negated to -0.1.
		tilt(0.3f, 0.3f, 0.3f);
		// The last two engine lines come from pausing and then destroying the screen.
		controller.pause().stop().destroy();

		assertEquals(List.of("width = " + dm.widthPixels + "height = " + dm.heightPixels,
				"InitGLNative " + dm.widthPixels + " " + dm.heightPixels,
				"ResizeNative 480 800", "ResizeNative 480 800",
				"OnResumeNative", "OnDrawFrameNative", "GetStatusNative",
				"SendEvent2Native 0 10.000000 20.000000",
				"OnUpdatePose " + renderer.pIRRDevice + " 0.100000 -0.100000 0.100000",
				"OnPauseNative", "OnDestroyNative"), engine(""));
	}

	@Test
	public void roundEndOpensScoreOnWinAndMenuOnLoss() {
		ZDIntro intro = menu().get();
		ActivityController<ZombieGate> round = start(intro);
		ZombieGate won = round.get();
		// The arguments are eight item counts, the score, a win flag and twelve achievement flags;
		// the static call reaches the running game, which then finishes.
		ZDListener.ZombieGateResult(1, 2, 3, 4, 5, 6, 7, 8, 1234, true,
				true, false, false, true, false, false, false, false, false, false, false, true);
		assertTrue(won.isFinishing());
		round.pause().stop().destroy();
		// Destroying the round must unregister the gyroscope listener.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		// A win returns RESULT_FIRST_USER. Handing it to the intro opens ZDScore with request code
		// 2 and copies the counts, the score and the flags into the extras item0 to item7,
		// ZDendScore and achievement0 to achievement11.
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(won).getResultCode());
		returnTo(intro, won);
		IntentForResult score = shadowOf(intro).getNextStartedActivityForResult();
		assertEquals(ZDScore.class.getName(), score.intent.getComponent().getClassName());
		assertEquals(2, score.requestCode);
		assertEquals(1234, score.intent.getIntExtra("ZDendScore", 0));
		for (int i = 0; i < 8; i++) {
			assertEquals(i + 1, score.intent.getIntExtra("item" + i, 0));
		}
		boolean[] earned = {true, false, false, true, false, false, false, false, false, false, false, true};
		for (int i = 0; i < 12; i++) {
			// The default passed is the opposite of the expected value, so a missing extra fails
			// the check.
			assertEquals(earned[i], score.intent.getBooleanExtra("achievement" + i, !earned[i]));
		}

		ZombieGate lost = start(intro).get();
		ZDListener.ZombieGateResult(1, 2, 3, 4, 5, 6, 7, 8, 1234, false,
				true, true, true, true, true, true, true, true, true, true, true, true);
		assertTrue(lost.isFinishing());
		// A loss returns RESULT_FIRST_USER + 1, and the intro starts nothing and stays on its
		// menu.
		assertEquals(Activity.RESULT_FIRST_USER + 1, shadowOf(lost).getResultCode());
		returnTo(intro, lost);
		assertNull(shadowOf(intro).getNextStartedActivityForResult());
		assertEquals("layout_main", screen(intro));
	}

	@Test
	public void backLeavesTheGameAndDestroyReleasesItsSounds() {
		ZDIntro intro = menu().get();
		ActivityController<ZombieGate> controller = start(intro);
		ZombieGate game = controller.get();
		back(game);
		// Back alone unregisters the sensor listener and finishes with RESULT_FIRST_USER + 2,
		// which also leaves the intro on its menu.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		assertTrue(game.isFinishing());
		assertEquals(Activity.RESULT_FIRST_USER + 2, shadowOf(game).getResultCode());
		returnTo(intro, game);
		assertNull(shadowOf(intro).getNextStartedActivityForResult());
		assertEquals("layout_main", screen(intro));

		// Sound loading is queued before destroy; after the release, the queued work must log
		// nothing once it runs.
		game.loadSound();
		ShadowLog.clear();
		controller.pause().stop().destroy();
		// Destroy stops the banner's loading and releases every game sound.
		assertEquals("stopLoading", ShadowLog.getLogsForTag("Ads").get(0).msg);
		assertTrue(GameSoundManager.isReleaseAllSound());
		assertNull(music(101));
		ShadowLog.clear();
		pass(1000);
		assertTrue(ShadowLog.getLogsForTag("SoundPlayClip").isEmpty());
	}
}
