/*
 * Two-page help screen that moves between pages with next and back buttons and closes from a main
 * button on either page. help_index tracks the page, and setPage rebuilds the layout for it,
 * rebinding listeners each time because setContentView replaces every view. Like ZDExit it shares
 * ZDIntro's music player and sound pool, using mPause so that leaving by the main button or Back
 * keeps the music playing while other pauses stop it.
 */
package com.almero.app.GyroZombieGate;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ZDHelp extends Activity {
	private int help_index;
	
	private ImageView back_btn;
	private ImageView next_btn;
	private ImageView main_btn_1;
	private ImageView main_btn_2;
	
	private boolean mPause = true;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		//처음 setPage 부르지 않게 페이지를 초기화해줌.
		setContentView(R.layout.layout_help_1page);
		// Page 0 is shown directly here instead of through setPage; in the shown bindings next is
		// wired only on page 0 and back only on page 1, so the index stays at 0 or 1.
		help_index = 0;
		
		next_btn = (ImageView)findViewById(R.id.next_button);
		main_btn_1 = (ImageView)findViewById(R.id.main_button_1);
		
		// The listener fields are initialized at construction, before onCreate runs, so they are
		// ready to attach here.
		next_btn.setOnClickListener(on_next_Click);
		main_btn_1.setOnClickListener(on_main_Click);
	}
	
	//뒤로 버튼 클릭
	private View.OnClickListener on_back_Click = new View.OnClickListener(){
		public void onClick(View v) {		
		    if(ZDIntro.mSound){
		    	ZDIntro.mSoundPool.play(ZDIntro.mSoundCorrect, getVolume(), getVolume(), 1, 0, 1.0f);
		    }
				
			help_index --;
			setPage(help_index);
		}
	};
	
	//다음 버튼 클릭
	private View.OnClickListener on_next_Click = new View.OnClickListener(){
		public void onClick(View v) {
		    if(ZDIntro.mSound){
		    	ZDIntro.mSoundPool.play(ZDIntro.mSoundCorrect, getVolume(), getVolume(), 1, 0, 1.0f);
		    }

			help_index ++;				
			setPage(help_index);
		}
	};
	
	//메인버튼 클릭
	private View.OnClickListener on_main_Click = new View.OnClickListener(){
		public void onClick(View v) {
		    if(ZDIntro.mSound){
		    	ZDIntro.mSoundPool.play(ZDIntro.mSoundCorrect, getVolume(), getVolume(), 1, 0, 1.0f);
		    }
		    // Clearing mPause keeps the music running while this screen finishes; no result is
		    // set.
		    mPause = false;

		    finish();
		}
	};
	
	private void setPage(int index){
		switch(index){
			case 0:
				setContentView(R.layout.layout_help_1page);
				
				next_btn = (ImageView)findViewById(R.id.next_button);
				main_btn_1 = (ImageView)findViewById(R.id.main_button_1);
								
				next_btn.setOnClickListener(on_next_Click);
				main_btn_1.setOnClickListener(on_main_Click);
			break;
			
			case 1:
				// Page 2 stacks a second inflated layout over the base one with addContentView,
				// filling the window; the main button is looked up only after that, so it can be
				// found in either layout.
				setContentView(R.layout.layout_help_2page);									
				
				back_btn = (ImageView)findViewById(R.id.back_button);
				back_btn.setOnClickListener(on_back_Click);
				
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout linear = (LinearLayout)vi.inflate(R.layout.layout_help_2page_inflater, null);
				
				LinearLayout.LayoutParams paramlinear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
	                                                                     ViewGroup.LayoutParams.MATCH_PARENT);
				
				addContentView(linear, paramlinear);
				
				main_btn_2 = (ImageView)findViewById(R.id.main_button_2);
				main_btn_2.setOnClickListener(on_main_Click);
			break;			
				
			// Any index other than 0 or 1 falls back to the first page's layout, though help_index
			// itself keeps its value.
			default:
				setContentView(R.layout.layout_help_1page);
				
				next_btn = (ImageView)findViewById(R.id.next_button);
				main_btn_1 = (ImageView)findViewById(R.id.main_button_1);
								
				next_btn.setOnClickListener(on_next_Click);
				main_btn_1.setOnClickListener(on_main_Click);
			break;	
		}
	}
	
	protected void onPause(){
		if(mPause)
			ZDIntro.mPlayer.pause();
	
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
	
	public boolean onKeyUp(int keyCode, KeyEvent event){
		
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			// Only marks the coming pause as intentional; Back itself is left to the superclass
			// handling.
			mPause = false;
			break;
		default:
			//Do nothing...
			break;
		}
		
		return super.onKeyUp(keyCode, event);
	}
	
	private float getVolume() {		
		float eVol = ((AudioManager)getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
		float mVol = ((AudioManager)getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		return eVol/mVol;
	}
}
