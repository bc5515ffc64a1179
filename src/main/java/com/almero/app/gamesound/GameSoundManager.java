/*
 * Routes game sound requests by index. Indices 100 and 101 pick a music track, and each track is
 * played by its own MediaPlayer-backed clip. Indices from 0 up to the effect count pick effects,
 * which all go through one shared SoundPool clip. Every field is static, so every method works on
 * the same maps, counters and clips. getInstance must run first to set the context, the effect
 * clip and the vibrator, and releaseAllSound tears these down and raises the release flag.
 */
package com.almero.app.gamesound;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import java.util.HashMap;

public class GameSoundManager {
	static final String TAG = "GsoundMgr";
	
	/**
	 * Music indices run from 100 up to but not including 102; subtracting this start value gives
	 * the Music array position, so 100 maps to Music[0] and 101 to Music[1].
	 */
	private static final int MUSIC_START_IDX = 100;
	private static final int MUSIC_END_IDX = 102;
	/**
	 * Context from the latest construction; every clip creation and effect load reads it.
	 */
	private static Context mContext;
	private static GameSoundManager gsm = null;
	
	/**
	 * Most recently created music clip; the other music calls only use it as a non-null guard.
	 */
	private static SoundPlayClip mpclip = null;
	/**
	 * Effect clip whose SoundPool loads and plays effect samples.
	 */
	private static SoundPlayClip epclip = null;

	/**
	 * Music index to its own clip; an entry lives from its first start until stopSound or
	 * releaseAllSound removes it.
	 */
	private static volatile HashMap<Integer, SoundPlayClip> mSoundMap = new HashMap<Integer, SoundPlayClip>();
	/**
	 * Effect index to the clip that loaded it; an entry only means the sample was already
	 * requested, so later starts replay it instead of loading again.
	 */
	private static volatile HashMap<Integer, SoundPlayClip> eSoundMap = new HashMap<Integer, SoundPlayClip>();
	
	/**
	 * Number of music clips in mSoundMap; while zero, music stop, pause, resume and volume calls
	 * do nothing.
	 */
	private static int mClipCount = 0;
	/**
	 * Incremented on each first effect load and reset only by releaseAllSound; while zero, effect
	 * stop, pause, resume and volume calls do nothing.
	 */
	private static int eClipCount = 0;
	private static boolean loopSound = false;
	private static Vibrator vibe = null;
	
	/**
	 * Cleared by getInstance and set by releaseAllSound.
	 */
	public static boolean bIsrelease = false;
	
	public static GameSoundManager getInstance (Context ctx) {
		bIsrelease = false;
		// gsm is never stored, so each call builds a new manager and recreates the released clips
		if(gsm == null){
			return new GameSoundManager(ctx);
		}
		return gsm;
	}
	

	/**
	 * The context is stored before the effect clip is built because the constructor call reads
	 * mContext.
	 */
	private GameSoundManager (Context ctx) {
		mContext = ctx;
		initJNISoundResource();
		epclip = new SoundPlayClip(mContext);
		vibe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	public native boolean initJNISoundResource();
	
	/**
	 * Indices outside both ranges are ignored. isloop only counts on a first start: a cached
	 * effect replays once through eUnloadPlay, and a cached music clip keeps the looping it got
	 * when created.
	 */
	public static void startSound(int sidx, boolean isloop) {
		Log.d(TAG,"startSound idx = " + sidx);
		if(sidx >= MUSIC_START_IDX && sidx < MUSIC_END_IDX){
			if(mSoundMap.containsKey(sidx)){
				Log.d(TAG,"mPlaying " +sidx+" from cache");
				mSoundMap.get(sidx).mPlay();
			} else {
				// Example: sidx 101 gives Music[101 - 100], the second track.
				mpclip = new SoundPlayClip(mContext, JumbiSoundLists.Music[sidx - MUSIC_START_IDX]);
				if(isloop) {
					mpclip.mset_loop();
				}
				mpclip.mPlay();
				mSoundMap.put(sidx, mpclip);
				mClipCount++;	
			}
		} 
		else if(sidx >= 0 && sidx < JumbiSoundLists.EffectSounds.length){
			if(eSoundMap.containsKey(sidx)){				
				Log.d(TAG,"ePlaying " + sidx+" from cache");
				eSoundMap.get(sidx).eUnloadPlay(mContext,JumbiSoundLists.EffectSounds[sidx]);
			} else {
				// This first play is asynchronous; the sample starts when its load completes.
				epclip.playEffectClip(mContext,JumbiSoundLists.EffectSounds[sidx],isloop);
				eSoundMap.put(sidx, epclip);
				eClipCount++;	
			}
		}
	}
	
	/**
	 * Requests a load through ePlaySp, which registers no load listener itself, and marks the
	 * index cached so a later startSound replays it; an already cached index is left alone.
	 */
	public static void startEFSoundSP(int sidx) {
		if(sidx >= 0 && sidx < JumbiSoundLists.EffectSounds.length){
			if(!eSoundMap.containsKey(sidx)){
				epclip.ePlaySp(mContext,JumbiSoundLists.EffectSounds[sidx]);
				eSoundMap.put(sidx, epclip);
				eClipCount++;
			}
		}
	}

	/**
	 * For music, the clip is stopped, released and dropped from the map, so the next start builds
	 * a new one. For effects, only the sample's last stream stops; the sample stays cached and
	 * eClipCount is unchanged.
	 */
	public static void stopSound(int sidx) {
		if(sidx >= MUSIC_START_IDX && sidx < MUSIC_END_IDX){
			if(mClipCount!=0 && mpclip !=null){
				if(mSoundMap.containsKey(sidx)){
					Log.d(TAG,"stop sound and remove " + sidx);
					mSoundMap.get(sidx).mStop();
					mSoundMap.remove(sidx);
					mClipCount--;
				}else {
					Log.d(TAG,"stop error ==> no data" + sidx);
				}
			}
		} else if(sidx >= 0 && sidx < JumbiSoundLists.EffectSounds.length){
			if(eClipCount!=0 && epclip !=null){
				if(eSoundMap.containsKey(sidx)){
					eSoundMap.get(sidx).eStop(JumbiSoundLists.EffectSounds[sidx]);
				}else {					
					epclip.eStop(JumbiSoundLists.EffectSounds[sidx]);
				}
			}
		}
	}

	public static void pauseSound(int sidx){
		if(sidx >= MUSIC_START_IDX && sidx < MUSIC_END_IDX){
			if(mClipCount!=0 && mpclip !=null){
				if(mSoundMap.containsKey(sidx)){
					Log.d(TAG,"pause sound ");
					mSoundMap.get(sidx).mPause();
				}else {
					Log.d(TAG,"pause error ==> no data");
				}
			}
		} else if(sidx >= 0 && sidx < JumbiSoundLists.EffectSounds.length){
			if(eClipCount !=0 && epclip !=null){
				if(eSoundMap.containsKey(sidx)){
					eSoundMap.get(sidx).ePause(JumbiSoundLists.EffectSounds[sidx]);
				}else {					
					epclip.ePause(JumbiSoundLists.EffectSounds[sidx]);
				}
			}
		}
	}
	
	public static void resumeSound(int sidx){
		if(sidx >= MUSIC_START_IDX && sidx < MUSIC_END_IDX){
			if(mClipCount!=0 && mpclip !=null){
				if(mSoundMap.containsKey(sidx)){
					Log.d(TAG,"resume sound ");
					mSoundMap.get(sidx).mResume();
				}else {
					Log.d(TAG,"resume error ==> no data");
				}
			}
		} else if(sidx >= 0 && sidx < JumbiSoundLists.EffectSounds.length){
			if(eClipCount !=0 && epclip !=null){
				if(eSoundMap.containsKey(sidx)){
					eSoundMap.get(sidx).eResume(JumbiSoundLists.EffectSounds[sidx]);
				}else {					
					epclip.eResume(JumbiSoundLists.EffectSounds[sidx]);
				}
			}
		}
	}
	
	/**
	 * Pauses all effect streams at once and sets the shared pause flag, so a one-shot effect whose
	 * load completes meanwhile stays silent.
	 */
	public static void pauseAll_ESound() {
		Log.d(TAG,"pauseAll_ESound");
		if(epclip !=null){
			epclip.eAllPause();
		}
	}
	
	public static void resumeAll_ESound() {
		if(epclip !=null){
			epclip.eAllResume();
		}
	}
	
	/**
	 * vol only picks a direction. The clip compares it with its base volume of 1.0 and moves the
	 * system music stream one step: 0.5 lowers it a notch, and 1.0 leaves it as is.
	 */
	public static void setVol_Sound(int sidx,float vol){
		if(sidx >= MUSIC_START_IDX && sidx < MUSIC_END_IDX){
			if(mClipCount!=0 && mpclip !=null){
				if(mSoundMap.containsKey(sidx)){
					Log.d(TAG,"setVol sound ");
					mSoundMap.get(sidx).mSetVolume(vol);
				}else {
					Log.d(TAG,"pause error ==> no data");
				}
			}
		} else if(sidx >= 0 && sidx < JumbiSoundLists.EffectSounds.length){
			if(eClipCount !=0 && epclip !=null){
				if(eSoundMap.containsKey(sidx)){
					eSoundMap.get(sidx).eSetVolume(JumbiSoundLists.EffectSounds[sidx],vol);
				}else {					
					epclip.eSetVolume(JumbiSoundLists.EffectSounds[sidx],vol);
				}
			}
		}
	}
	

	/**
	 * Afterwards epclip and vibe are null, so getInstance must run again before effects or
	 * vibration are used; that builds a new manager, which recreates both.
	 */
	public static void releaseAllSound() {
		Log.d(TAG,"releaseAllSound ");
		
		if(mpclip !=null || mClipCount > 0){
			// Each music clip is cleaned up separately because each owns its own MediaPlayer.
			for(int i = MUSIC_START_IDX;i < MUSIC_END_IDX; i++){
				if(mSoundMap.containsKey(i)){
					mSoundMap.get(i).mCleanup();
				}
			}
			mSoundMap.clear();
			mpclip = null;
		}
		
		if(epclip !=null){
			// A single cleanup covers every effect because they share one pool.
			epclip.eCleanup();
			eSoundMap.clear();
			epclip = null;
		}
		
		if(vibe !=null){
			vibrateOff();
			vibe = null;
		}
		
		mClipCount = 0;
		eClipCount = 0;
		
		bIsrelease = true;
	}
	
	public static boolean isReleaseAllSound(){
		return bIsrelease;
	}
	
	/**
	 * Needs vibe to be set, which holds between getInstance and releaseAllSound.
	 */
	public static void vibrateOn(long milsec){
		vibe.vibrate(milsec);
	}

	public static void vibrateOff(){
		vibe.cancel();
	}
}
