/*
 * Wraps one of two Android players: the context-only constructor builds a SoundPool for short
 * effects, and the resource constructor builds a MediaPlayer for one music track. The m-prefixed
 * methods act on the player and the e-prefixed ones on the pool. Effect loading is asynchronous:
 * ePlay or ePlaySp requests a load, the completion listener starts playback, and eUnloadPlay
 * replays an already loaded sample. The loop and pause flags, the id maps and both audio managers
 * are static, so every instance shares them.
 */
package com.almero.app.gamesound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

public class SoundPlayClip {
	static final String TAG = "SoundPlayClip";
	/**
	 * Shared loop choice, set by playEffectClip and eset_loop and cleared by eStop, eRelease and
	 * eCleanup; the load listener reads it.
	 */
	private static boolean eLoop = false;
	/**
	 * Static, so the most recently constructed effect clip sets it for all instances.
	 */
	private static AudioManager eAudioManager = null;
	/**
	 * Static, so the first music clip's mCleanup nulls it for every music clip, after which
	 * getMVolume falls back to mVol.
	 */
	private static AudioManager mAudioManager = null;
	private static volatile HashMap<Integer, Integer> ePlayClipMap = new HashMap<Integer, Integer>();
	private static volatile HashMap<Integer, Integer> eStreamMap = new HashMap<Integer, Integer>();
	/**
	 * Set by the pause calls; while true, a one-shot effect that finishes loading is not played.
	 */
	private static boolean bEPause = false;
	private static SoundPlayClip spclip;

	private int eSound;
	private String name;

	private MediaPlayer mPlayer = null;
	private SoundPool sound_pool = null;
	/**
	 * Fallback volumes used when no audio manager is set, and the baseline that the set-volume
	 * methods compare against.
	 */
	private float eVol = 1.0f;
	private float mVol = 1.0f;

	public SoundPlayClip(Context ctx) {
		// Up to 26 simultaneous streams on the music stream type; 0 is the sample-rate converter
		// quality argument.
		sound_pool = new SoundPool(26, AudioManager.STREAM_MUSIC, 0);
		eAudioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
	}

	public SoundPlayClip(Context ctx, int rID) {
		// MediaPlayer.create returns a prepared player or null on failure; with null, every
		// m-method does nothing.
		mPlayer = MediaPlayer.create(ctx, rID);
		mAudioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
	}

	public void playEffectClip(Context ctx, int rID, boolean isloop) {
		// Stored before the load starts so the completion listener sees it.
		eLoop = isloop;
		ePlay(ctx, rID);
	}

	synchronized public void mPlay() {
		if (mPlayer != null) {
			mPlayer.setVolume(getMVolume(), getMVolume());
			mPlayer.start();
		}
	}

	/**
	 * The map keys resource id to the sample id returned by load, and eStreamMap keys that sample
	 * id to the stream id of its last playback. Playback starts in mListener once loading completes.
	 */
	synchronized public void ePlay(Context ctx, int rID) {
		Log.d(TAG, "ePlay= " + rID);
		if (sound_pool != null) {
			sound_pool.setOnLoadCompleteListener(mListener);
			// load returns the sample id right away and replaces any earlier mapping for the same
			// resource.
			ePlayClipMap.put(rID, sound_pool.load(ctx, rID, 1));
			bEPause = false;
		}
	}

	public void ePlaySp(Context ctx, int rID) {
		Log.d(TAG, "ePlaySp= " + rID);
		if (sound_pool != null) {
			ePlayClipMap.put(rID, sound_pool.load(ctx, rID, 1));
		}
	}

	synchronized public void eUnloadPlay(Context ctx, int rID) {
		Log.d(TAG, "eUnloadPlay= " + rID);
		if (sound_pool != null) {
			// Needs rID loaded earlier, or unboxing the missing id throws. The arguments are
			// priority 1, no loop (0) and normal rate (1.0).
			int sampleId = ePlayClipMap.get(rID);
			eStreamMap.put(sampleId, sound_pool.play(sampleId, getEVolume(), getEVolume(), 1, 0, 1.0f));
			bEPause = false;
		}
	}

	/**
	 * eLoop is read when loading completes, not when the load was requested. A loop count of -1
	 * repeats forever; 0 plays once. A one-shot effect that loads while paused is not played.
	 * Status 0 means the load succeeded.
	 */
	SoundPool.OnLoadCompleteListener mListener = new SoundPool.OnLoadCompleteListener() {
		@Override
		public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
			if(sound_pool == null) {
				Log.d(TAG, "already release.. =>> return ");
				return;
			}
			
			if (status == 0) {
				if (eLoop) {
					eStreamMap.put(sampleId, soundPool.play(sampleId, getEVolume(), getEVolume(), 1, -1, 1.0f));
				}
				else {
					Log.d(TAG, "onLoadComplete =>> play  ");
					if(!bEPause) {
						eStreamMap.put(sampleId, soundPool.play(sampleId, getEVolume(), getEVolume(), 1, 0, 1.0f));
					}
				}
			} else {
				Log.d(TAG, "Fail status = " + status);
			}
		}
	};

	/**
	 * The player is released here, so this clip cannot play again; the manager drops it and builds
	 * a new clip on the next start.
	 */
	synchronized public void mStop() {
		Log.d(TAG, "mStop  ");
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
			Log.d(TAG, "mStop  complest and mPlayer is null");
		}
	}

	synchronized public void mrelease() {
		Log.d(TAG, "call==>>mrelease");
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	synchronized public void eStop(int rID) {
		Log.d(TAG, "call==>>eStop= " + rID);
		if (sound_pool != null) {
			// Clearing the flags makes a later load completion play once and unpaused.
			eLoop = false;
			bEPause = false;
			sound_pool.stop(eStream(rID));
		}

	}

	synchronized public void eRelease() {
		Log.d(TAG, "call==>> eRelease ");
		eLoop = false;
		bEPause = false;

		// After this the e-methods that check sound_pool do nothing.
		sound_pool.release();
		sound_pool = null;
	}

	/**
	 * The stream last played for rID's sample, or 0, which SoundPool ignores, when none was played.
	 */
	private int eStream(int rID) {
		Integer stream = eStreamMap.get(ePlayClipMap.get(rID));
		return stream == null ? 0 : stream;
	}

	private float getEVolume() {
		if (eAudioManager == null) {
			return eVol;
		} else {
			// The ratio of current to maximum level becomes the playback volume: a stream at 6 of
			// 15 gives 0.4.
			float streamVolumeCurrent = eAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = eAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			return streamVolumeCurrent / streamVolumeMax;
		}
	}

	private float getMVolume() {
		if (mAudioManager == null) {
			return mVol;
		} else {
			float streamVolumeCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			return streamVolumeCurrent / streamVolumeMax;
		}
	}

	synchronized public void mPause() {
		if (mPlayer != null) {
			mPlayer.pause();
		}
	}

	synchronized public void ePause(int rID) {
		if (sound_pool != null) {
			sound_pool.pause(eStream(rID));
			bEPause = true;
		}
	}

	synchronized public void mResume() {
		if (mPlayer != null) {
			mPlayer.start();
		}
	}

	synchronized public void eResume(int rID) {
		if (sound_pool != null) {
			sound_pool.resume(eStream(rID));
			bEPause = false;
		}

	}

	synchronized public void eAllPause() {
		Log.d(TAG, "call==>> eAllPause ");
		if (sound_pool != null) {
			bEPause = true;
			sound_pool.autoPause();
		}
	}

	synchronized public void eAllResume() {
		Log.d(TAG, "call==>> eAllResume ");
		if (sound_pool != null) {
			sound_pool.autoResume();
			bEPause = false;
		}
	}

	/**
	 * svol only sets a direction, because mVol stays at 1.0: any smaller value lowers the system
	 * music stream one step and shows the volume UI.
	 */
	public void mSetVolume(float svol) {
		if (mAudioManager != null) {
			if (mVol < svol) {
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			} else if (mVol == svol) {
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
			} else if (mVol > svol) {
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			}
		}
	}

	public void eSetVolume(int rID, float svol) {
		if (eAudioManager != null) {
			if (eVol < svol) {
				eAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			} else if (eVol == svol) {
				eAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
			} else if (eVol > svol) {
				eAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			}
		}
	}

	synchronized public void mset_loop() {
		if (mPlayer != null) {
			mPlayer.setLooping(true);
		}
	}

	/**
	 * Loops the current stream forever and sets the shared flag so later loads loop too.
	 */
	synchronized public void eset_loop(int rID) {
		if (sound_pool != null) {
			eLoop = true;
			sound_pool.setLoop(eStream(rID), -1);
		}
	}

	synchronized public void mCleanup() {
		Log.d(TAG, "call==>> mCleanup ");
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		if(mAudioManager != null){
			// mAudioManager is static, so nulling it here affects every music clip.
			mAudioManager.unloadSoundEffects();
			mAudioManager = null;
		}
	}

	synchronized public void eCleanup() {
		Log.d(TAG, "call==>> eCleanup ");
		if (sound_pool != null) {
			sound_pool.release();
			sound_pool = null;
		}
		if(eAudioManager != null){
			eAudioManager.unloadSoundEffects();
			eAudioManager = null;
		}
		eLoop = false;
		bEPause = false;
		// Sample and stream ids belong to the released pool, so both maps are emptied rather than
		// reused with a new pool.
		ePlayClipMap.clear();
		eStreamMap.clear();
	}
}
