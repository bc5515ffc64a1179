/*
 * Calls the static GameSoundManager the way the game does and reads its private state by
 * reflection. mSoundMap holds a MediaPlayer per music index, here 100 and 101. eSoundMap and the
 * SoundPool inside epclip hold the effects. Each test starts from a released manager and a new
 * instance, so no player or cached effect carries over between tests. The checks cover music
 * creation and looping, effect loading and caching, stream control of a looping effect, volume
 * steps, vibration and the release flag.
 */
package com.almero.app.GyroZombieGate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import com.almero.app.gamesound.GameSoundManager;
import com.almero.app.gamesound.JumbiSoundLists;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The game sound API, called as the native game and ZombieGate call it. */
public class GameSoundManagerTest extends AppTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void soundManager() {
		// ZombieGate loads the game's native part, which the manager calls, before it makes one.
		System.loadLibrary("ZombieGate");
		// Releasing first and then asking for the instance gives each test empty maps; getInstance
		// after a release also clears the release flag, as the last test checks.
		GameSoundManager.releaseAllSound();
		GameSoundManager.getInstance(context);
	}

	@Test
	public void musicIsCreatedOnceLoopedPausedResumedAndStopped() {
		GameSoundManager.startSound(100, true);
		MediaPlayer music = GameTest.music(100);
		assertTrue(music.isPlaying());
		assertTrue(music.isLooping());
		// A second start of an index that is already playing must reuse its player rather than
		// build a new one.
		GameSoundManager.startSound(100, true);
		assertSame(music, GameTest.music(100));

		GameSoundManager.pauseSound(100);
		assertFalse(music.isPlaying());
		GameSoundManager.resumeSound(100);
		assertTrue(music.isPlaying());
		// Stop removes the clip from the map, so the next start builds a new player with whatever
		// looping flag it is given.
		GameSoundManager.stopSound(100);
		assertNull(GameTest.music(100));
		GameSoundManager.startSound(100, false);
		assertNotSame(music, GameTest.music(100));
		assertFalse(GameTest.music(100).isLooping());
	}

	@Test
	public void effectsAreLoadedCachedAndReplayedThroughTheSharedPool() {
		GameSoundManager.startSound(0, false);
		SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(GameSoundManager.class, "epclip"), "sound_pool");
		// Effect 0 is not played until the pool reports its resource as loaded; the load callback
		// then plays it.
		assertFalse(shadowOf(pool).wasResourcePlayed(com.almero.app.gamesound.R.raw.bomb_git));
		shadowOf(pool).notifyResourceLoaded(com.almero.app.gamesound.R.raw.bomb_git, true);
		assertTrue(shadowOf(pool).wasResourcePlayed(com.almero.app.gamesound.R.raw.bomb_git));
		shadowOf(pool).clearPlayed();
		// Once the effect is cached in eSoundMap, a later start plays it at once without another
		// load notice.
		GameSoundManager.startSound(0, false);
		assertTrue(shadowOf(pool).wasResourcePlayed(com.almero.app.gamesound.R.raw.bomb_git));

		// startEFSoundSP only loads and caches index 12. The later startSound plays it straight
		// from the cache, although no load notice was sent for it.
		GameSoundManager.startEFSoundSP(12);
		assertFalse(shadowOf(pool).wasResourcePlayed(com.almero.app.gamesound.R.raw.time_limit));
		GameSoundManager.startSound(12, false);
		assertTrue(shadowOf(pool).wasResourcePlayed(com.almero.app.gamesound.R.raw.time_limit));

		// Indexes 13 and -1, music 102 and a preload of 13 all leave both maps as they were: only
		// 0 and 12 stay cached, and 102 has no player.
		GameSoundManager.startSound(13, false);
		GameSoundManager.startSound(-1, false);
		GameSoundManager.startSound(102, true);
		GameSoundManager.startEFSoundSP(13);
		Map<Integer, ?> effects = ReflectionHelpers.getStaticField(GameSoundManager.class, "eSoundMap");
		assertEquals(Set.of(0, 12), effects.keySet());
		assertNull(GameTest.music(102));
	}

	/** The pool's calls by stream id, which the stock shadow does not record. */
	@Implements(SoundPool.class)
	public static class StreamCalls extends ShadowSoundPool {
		/**
		 * Records pause, resume and stop in call order with their stream id, for the equality
		 * check at the end of the test.
		 */
		final List<String> calls = new ArrayList<>();

		@Implementation
		protected void pause(int streamID) { calls.add("pause " + streamID); }

		@Implementation
		protected void resume(int streamID) { calls.add("resume " + streamID); }

		@Implementation
		protected void stop(int streamID) { calls.add("stop " + streamID); }
	}

	/** The pool answers each play with stream 1; pause, resume and stop must name that stream. */
	@Test
	@Config(shadows = StreamCalls.class)
	public void aLoopingEffectPlaysOnceAndIsControlledByItsStream() {
		GameSoundManager.startSound(3, true);
		SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(GameSoundManager.class, "epclip"), "sound_pool");
		// startSound(3, true) asks for a loop, so the single recorded playback carries loop -1,
		// SoundPool's value for endless repetition.
		shadowOf(pool).notifyResourceLoaded(JumbiSoundLists.EffectSounds[3], true);
		List<ShadowSoundPool.Playback> played = shadowOf(pool).getResourcePlaybacks(JumbiSoundLists.EffectSounds[3]);
		assertEquals(1, played.size());
		assertEquals(-1, played.get(0).loop);

		GameSoundManager.pauseSound(3);
		GameSoundManager.resumeSound(3);
		// All three calls must reach the pool with stream 1, so the manager has to keep the id
		// that play returned for this effect.
		GameSoundManager.stopSound(3);
		assertEquals(List.of("pause 1", "resume 1", "stop 1"), ((StreamCalls) shadowOf(pool)).calls);
	}

	@Test
	public void volumeStepsVibrationAndRelease() {
		GameSoundManager.startSound(101, true);
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		// From a stream volume of 7, a factor below one is expected to lower the music stream one
		// step to 6, and a factor above one to raise it one step back to 7.
		GameSoundManager.setVol_Sound(101, 0.5f);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		GameSoundManager.setVol_Sound(101, 1.5f);
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// vibrateOn passes its millisecond count on to the vibrator, and vibrateOff cancels the
		// vibration.
		GameSoundManager.vibrateOn(300);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
		GameSoundManager.vibrateOff();
		assertTrue(shadowOf(vibrator).isCancelled());

		assertFalse(GameSoundManager.isReleaseAllSound());
		// releaseAllSound sets the flag and drops music 101; the flag stays set until getInstance
		// runs again.
		GameSoundManager.releaseAllSound();
		assertTrue(GameSoundManager.isReleaseAllSound());
		assertNull(GameTest.music(101));
		GameSoundManager.getInstance(context);
		assertFalse(GameSoundManager.isReleaseAllSound());
	}
}
