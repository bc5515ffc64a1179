/*
 * Confirmation popup that returns ZD_RESULT_MAIN when confirmed and ZD_RESULT_CANCEL when
 * cancelled or left with Back. It plays a click through ZDIntro's shared sound pool when
 * ZDIntro.mSound is set. It also shares ZDIntro's static music player: every exit path clears
 * mPause before finish so onPause keeps the music running, any other pause stops it, and onResume
 * restarts it.
 */
package com.almero.app.GyroZombieGate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ZDExit extends Activity {
	
	/**
	 * True means the next onPause was not caused by this popup's own buttons or Back, so the music
	 * should pause.
	 */
	private boolean mPause = true;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_exitpopup);
		
		//Font 적용
		Typeface	tf	=	Typeface.createFromAsset(getAssets(), "Fonts/ZDfont.ttf");
		
		TextView	scoreText	=	(TextView) findViewById(R.id.popup_text_1);
		scoreText.setTypeface(tf);	//Score를 위해 사용하는 Font 적용
		
		ImageView confirm_btn	=	(ImageView) findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				if(ZDIntro.mSound){
					ZDIntro.mSoundPool.play(ZDIntro.mSoundCorrect, getVolume(), getVolume(), 1, 0, 1.0f);
				}
				
				//X Button으로 Activity가 사라진다면 Music Pause 없이 백그라운드 수행
				mPause = false;
				
				Intent intent = new Intent();
				
				setResult(ZDConfig.ZD_RESULT_MAIN, intent);
				finish();
			}
		});
		
		ImageView cancel_btn	=	(ImageView) findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(ZDIntro.mSound){
					ZDIntro.mSoundPool.play(ZDIntro.mSoundCorrect, getVolume(), getVolume(), 1, 0, 1.0f);	
				}
				
				//X Button으로 Activity가 사라진다면 Music Pause 없이 백그라운드 수행
				mPause = false;
				
				Intent intent = new Intent();					
				setResult(ZDConfig.ZD_RESULT_CANCEL, intent);
				finish();
			}
		});
	}
	
	protected void onPause(){
		if(mPause)
			ZDIntro.mPlayer.pause();
		
		// Reset so a later pause from elsewhere, such as leaving the app, pauses the music again.
		mPause = true;
		super.onPause();
	}
	
	protected void onResume(){
		super.onResume();
		
		if(ZDIntro.mPlayer != null && ZDIntro.mSound){
			if(!ZDIntro.mPlayer.isPlaying())
				ZDIntro.mPlayer.start();
		}
	}
	
	public boolean onKeyUp (int keyCode, KeyEvent event){
		// Back is consumed here and reported as a cancel, so it returns true; other keys take the
		// superclass result.
		boolean result = true;
		
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				//X Button으로 Activity가 사라진다면 Music Pause 없이 백그라운드 수행
				mPause = false;
				
				Intent intent = new Intent();					
				setResult(ZDConfig.ZD_RESULT_CANCEL, intent);
				finish();	
			break;
			
			default:
				result = super.onKeyUp(keyCode, event);
			break;
		}
		return result;
	}
	
	private float getVolume() {		
		// Scales playback to the music stream's current level: volume 6 of a maximum 15 plays at
		// 0.4.
		float eVol = ((AudioManager)getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
		float mVol = ((AudioManager)getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		return eVol/mVol;
	} 
}
