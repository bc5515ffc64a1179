/*
 * Runs the game's launch flow. Before the first asset copy it checks free space on the data
 * partition. On first launch it copies bundled asset folders to app storage (and a marker folder
 * to external storage when mounted) on a background task, then shows timed logo and title screens
 * before the main menu. The "CopyToSDCard" flag in the "ZDPrefs" preferences decides whether the
 * copy runs, and it is set once the copy succeeds. The flags mCopyMode, mIntroViewMode and
 * mAgreeMode gate key handling while screens change. onActivityResult chains the game, score and
 * exit screens.
 */
package com.almero.app.GyroZombieGate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.ui.Dashboard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ZDIntro extends Activity {
	
	/**
	 * Held so onDestroy can cancel the asset copy if the activity is torn down before the copy
	 * finishes.
	 */
	private introCopyTask mIntroCopyTask;	
	final static String TAG = "ZDIntro";
	
	/**
	 * Taken from the copy screen's image background and assigned only in the copy-view case of
	 * layout_view_setting, so starting or stopping it needs that layout to have been shown first.
	 */
	private AnimationDrawable animation ;
	/**
	 * Static and public so other classes can read the same preferences; reassigned on every
	 * onCreate.
	 */
	public static SharedPreferences mSettings;

	/**
	 * True while the background copy runs; makes onWindowFocusChanged start the progress animation
	 * and makes onKeyUp swallow every key.
	 */
	private boolean mCopyMode;	
	/**
	 * Durations in milliseconds for the logo and title screens, used as both total and interval of
	 * each CountDownTimer.
	 */
	private static final int INTRO_VIEW_TIME		= 2000;
	private static final int ALMERO_LOGO_TIME		= 1000;
	private static final int QUALCOMM_LOGO_TIME		= 1;
	
	/**
	 * True while the logo and title screens cycle; MyCount.onFinish clears it when the main menu
	 * appears.
	 */
	private boolean mIntroViewMode;	
	/**
	 * Selectors for layout_view_setting; AGREEMENT_VIEW_INDEX has no case there and falls into
	 * default.
	 */
	private static final int ALMERO_COPY_VIEW_INDEX		= 1;
	private static final int ALMERO_LOGO_VIEW_INDEX		= 2;
	private static final int QUALCOMM_LOGO_VIEW_INDEX		= 3;
	private static final int INTRO_VIEW_INDEX				= 4;
	private static final int GAME_MAIN_VIEW_INDEX			= 5;
	private static final int AGREEMENT_VIEW_INDEX			= 6;
	
	/**
	 * When true, onKeyUp hands keys to the default handling instead of swallowing them.
	 */
	private boolean mAgreeMode;

	/**
	 * 20 × 1024 × 1024 = 20,971,520 bytes, the free-space threshold checked before the first copy.
	 */
	static final int AVAILABLE_FREE_SIZE = 20 * 1024 * 1024;
	/**
	 * mSoundCorrect holds the sound id returned by SoundPool.load, replayed by id in each button
	 * handler.
	 */
	public static SoundPool mSoundPool;
	public static int mSoundCorrect;	
	public static boolean mSound;	
	/**
	 * Passed to the game as the "gyro" extra, 1 or 0; being static, it keeps its value across
	 * recreations of this activity within the process.
	 */
	public static boolean mGyro = false;
	
	public static MediaPlayer mPlayer = null;
	
	/**
	 * Takes one of three paths: too little space before the first copy shows a memory popup whose
	 * button finishes the activity; first launch shows the copy screen and starts the copy task;
	 * later launches go straight to the timed logo sequence.
	 */
	public void onCreate( Bundle savedInstanceState ){
		super.onCreate( savedInstanceState );
		setContentView( R.layout.layout_intro );
				
		mSettings = getSharedPreferences("ZDPrefs", Activity.MODE_PRIVATE);
		
		//DB에 sound정보가 없어졌거나 한경우 다시 생성
		if(mSettings.contains("Sound") == false) {
			initPreferences();
		}
		
		// Free space only matters before the assets are copied; once CopyToSDCard is true the
		// check is skipped. For example, 5,000 free blocks of 4,096 bytes is 20,480,000 bytes, not
		// above 20,971,520, so the popup is shown.
		if(mSettings.getBoolean("CopyToSDCard", false) == false && checkStorageSize(AVAILABLE_FREE_SIZE) == false){
			// Cleared so the next onPause skips pausing music; onPause sets it back to true.
			mPause = false;
			setContentView(R.layout.layout_memorypopup);
			Typeface tf = Typeface.createFromAsset(getAssets(), "Fonts/ZDfont.ttf");
			TextView scoreText = (TextView) findViewById(R.id.popup_text_1);
			scoreText.setTypeface(tf);		
			TextView scoreText1 = (TextView) findViewById(R.id.popup_text_2);
			scoreText1.setTypeface(tf);
			ImageView popup_confirm = (ImageView) findViewById(R.id.confirm_btn);
			popup_confirm.setOnClickListener(on_memoryPopup_confirm);
		} else {
			mIntroViewMode = false;
			mCopyMode = false;
			mAgreeMode = false;
	
			mSound = mSettings.getBoolean("Sound", true);
			
			// Created before any screen so onPause, onResume and the sound toggle find a player on
			// this path.
			mPlayer = MediaPlayer.create(this,R.raw.intro_bgm);		
			mPlayer.setLooping(true);
			
			if(mSound) {
				mPlayer.start();
			}	
			
			// Up to three simultaneous streams on the music stream, so the click follows the same
			// volume as the background music.
			mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC , 0);
			mSoundCorrect = mSoundPool.load(getBaseContext(), R.raw.click_effect, 1);
			
			if(mSettings.getBoolean("CopyToSDCard", false) == false){
				mCopyMode = true;
				try {				
					// The copy layout must be set before execute, because it assigns animation,
					// which onWindowFocusChanged and onPostExecute use.
					layout_view_setting(ALMERO_COPY_VIEW_INDEX);
					mIntroCopyTask = new introCopyTask(); 
					mIntroCopyTask.execute();
				} catch(Exception e1) {
				}					
			} else {
				mIntroViewMode = true;
				layout_view_setting(ALMERO_LOGO_VIEW_INDEX);
				// Chained timers: 1,000 ms logo, then a 1 ms second step, then the title screen
				// for 2,000 ms before MyCount swaps in the main menu.
				new CountDownTimer(ALMERO_LOGO_TIME,ALMERO_LOGO_TIME) {
					public void onTick(long millisUntilFinished) {}
					public void onFinish() {
						layout_view_setting(QUALCOMM_LOGO_VIEW_INDEX);
						new CountDownTimer(QUALCOMM_LOGO_TIME,QUALCOMM_LOGO_TIME) {
							public void onTick(long millisUntilFinished) {}
							public void onFinish() {
								layout_view_setting(INTRO_VIEW_INDEX);
								new MyCount(INTRO_VIEW_TIME, INTRO_VIEW_TIME).start();
							}
						}.start();	
					}
				}.start();			
			}	
			
			// One reusable toast; handlers cancel it and set new text before showing, so rapid
			// taps replace the message.
			toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * Fires on every focus gain or loss; while the copy runs it starts the progress animation
	 * assigned by the copy layout.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		if(mCopyMode == true)
			animation.start();
	}    
		
    /**
     * Priority: agreement mode defers to default handling; copy or intro mode swallows every key
     * so back cannot interrupt the sequence; otherwise back opens the exit screen instead of
     * closing directly.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        if(mAgreeMode == true) {
        	result = super.onKeyUp(keyCode, event);
	    } else if (mCopyMode == true || mIntroViewMode == true) {
        	result =  true;
        } else {
	        switch(keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	            // Cleared so moving to the exit screen does not pause the music.
	            mPause = false;
	            startActivityForResult(new Intent(getApplicationContext(), ZDExit.class), ZDConfig.ZD_ZDEXIT_REQUEST);
	            result =  true;
	            break;
	        default:
	            result =  super.onKeyUp(keyCode, event);
	            break;
	        }
        }
        return result;
    }  
	
    /**
     * Releases both audio objects, then cancels the copy task if it is still pending or running.
     */
    protected void onDestroy() {
    	
    	if(mSoundPool != null){
    		mSoundPool.release();
    	}
        
        if(mPlayer != null){
        	mPlayer.stop();
        	mPlayer.release();
        }
    	
		super.onDestroy();    	
		if(mIntroCopyTask != null) {
			if(mIntroCopyTask.getStatus() != AsyncTask.Status.FINISHED) {
				// Passing true lets the worker thread be interrupted.
				mIntroCopyTask.cancel(true);
				mIntroCopyTask = null;
			}
		}
     }
	
    /**
     * One-shot flag: when false, the next onPause leaves the music playing, as for the help and
     * exit screens; onPause always resets it to true.
     */
    private boolean mPause = true;
    protected void onPause() {
 
    	if(mPause){
    		if(mPlayer != null) mPlayer.pause();
    	}		    	
    	mPause = true; 	
    	
    	super.onPause();
    }	
	
    /**
     * Restarts music if sound is on, then, when returning from the OpenFeint login begun in
     * loginOpenfeint, ends the copy phase much as introPostProcess does.
     */
    protected void onResume() {
    	
    	if(mPlayer != null){
    		if(mSound){
    			if(!mPlayer.isPlaying()){
    				mPlayer.start();
    			}
    		}
    	}   		
    	
    	super.onResume();

    	// Set true just before OpenFeint.login(), so seeing it here means this resume follows that
    	// login; it is consumed once.
    	if(OpenFeintApplication.mProcessingLogin){
			OpenFeintApplication.mProcessingLogin = false;
			animation.stop();
			
			mIntroViewMode = true;		
			layout_view_setting(QUALCOMM_LOGO_VIEW_INDEX);
			
    		mCopyMode = false;
			layout_view_setting(INTRO_VIEW_INDEX);
			new MyCount(INTRO_VIEW_TIME, INTRO_VIEW_TIME).start();
    	}
    }
    
    /**
     * Created only in the non-popup branch of onCreate, which is also the only branch that leads
     * to the menu handlers using it.
     */
    Toast toast;
    /**
     * Ends the activity from the low-storage popup; no copy task or music was started on that
     * path.
     */
    private OnClickListener on_memoryPopup_confirm = new OnClickListener() {
        public void onClick(View v) {
	        	finish();
        }
    };

    /**
     * Flips the saved "Sound" preference and the static mSound together and pauses or resumes
     * mPlayer to match; the click plays only when turning sound off, before mSound is cleared.
     */
    private OnClickListener on_sound_Click = new OnClickListener() {
		public void onClick(View v) {
			ImageView sound_btn = (ImageView)findViewById(R.id.sound_button);
			if(mSound) {
				mSoundPool.play(mSoundCorrect, getVolume(), getVolume(), 1, 0, 1.0f);
				sound_btn.setSelected(false);
				
				SharedPreferences.Editor prefEditor = mSettings.edit();
				prefEditor.putBoolean("Sound", false);
				// commit writes synchronously, so the choice is on disk before the toast shows.
				prefEditor.commit();
				
				mSound = false;
				
				mPlayer.pause();
				toast.cancel();
				toast.setText("Sound Off");
				toast.show();
			} else {
				sound_btn.setSelected(true);
				
				SharedPreferences.Editor prefEditor = mSettings.edit();
				prefEditor.putBoolean("Sound", true);
				prefEditor.commit();
				
				mSound = true;
				
				mPlayer.start();
				toast.cancel();
				toast.setText("Sound On");
				toast.show();				
			} 
			
		}
	};  
	
	/**
	 * Toggles mGyro without saving it to preferences, so it lasts only while the process lives; a
	 * toast appears only when turning it on.
	 */
	private OnClickListener on_gyro_Click = new OnClickListener() {
		public void onClick(View v) {
			ImageView gyro_btn = (ImageView)findViewById(R.id.gyro_button);
			if(mGyro) {
				gyro_btn.setSelected(false);
				mGyro = false;
			} else {
				gyro_btn.setSelected(true);
				mGyro = true;
				toast.cancel();
				toast.setText("It is set up to move to the reverse direction.");
				toast.show();				
			}				
		}
	};
    
    /**
     * Pauses the menu music and launches the game with "gyro" 1 or 0; its result returns to
     * onActivityResult under ZD_ZOMBIEDEFENSE_REQUEST.
     */
    private OnClickListener on_start_Click = new OnClickListener() {
		public void onClick(View v) {
			
			if(mSound) {
				int success = mSoundPool.play(mSoundCorrect, getVolume(), getVolume(), 1, 0, 1.0f);
				// play returns a nonzero stream id, or 0 when it failed.
				Log.i("park","ZDIntro on_start_Click success = "+success);
			}
			
			mPlayer.pause();
			
			Intent intent = new Intent(getApplicationContext(),ZombieGate.class);			
			if(mGyro) {
				intent.putExtra("gyro", 1);
			} else {
				intent.putExtra("gyro", 0);
			}
			startActivityForResult(intent, ZDConfig.ZD_ZOMBIEDEFENSE_REQUEST);	
			
		}
	};
	
    private OnClickListener on_score_Click = new OnClickListener() {
		public void onClick(View v) {
			if(mSound) {
				mSoundPool.play(mSoundCorrect, getVolume(), getVolume(), 1, 0, 1.0f);
			}	
			// Set true so onPause pauses the music while the dashboard is shown.
			mPause = true;
			Dashboard.open();
		}
	};
	
	//도움말 activity호출
	private OnClickListener on_help_Click = new OnClickListener() {
		public void onClick(View v) {
			if(mSound) {
				mSoundPool.play(mSoundCorrect, getVolume(), getVolume(), 1, 0, 1.0f);
			}	
			// Cleared so the music keeps playing while the help screen is on top.
			mPause = false;						
				startActivity(new Intent(getApplicationContext(), ZDHelp.class));
		}
	};

	/**
	 * Saves the agreement and continues the intro: if the logo sequence was already running it
	 * jumps to the title screen, otherwise it runs the full chain, with the second step lasting
	 * 1,000 ms here.
	 */
	private OnClickListener on_agree_Click = new OnClickListener() {
		public void onClick(View v) {
			if(mSound) {
				mSoundPool.play(mSoundCorrect, getVolume(), getVolume(), 1, 0, 1.0f);
			}	
			mPause = false;
			
			mAgreeMode = false;
			
			SharedPreferences.Editor prefEditor = mSettings.edit();
			prefEditor.putBoolean("Agreement", true);
			prefEditor.commit();
			
			if(mIntroViewMode == true) {
				mIntroViewMode = false;
				layout_view_setting(INTRO_VIEW_INDEX);
				new MyCount(INTRO_VIEW_TIME, INTRO_VIEW_TIME).start();
			} else {
				mIntroViewMode = true;				
				layout_view_setting(ALMERO_LOGO_VIEW_INDEX);
				new CountDownTimer(ALMERO_LOGO_TIME,ALMERO_LOGO_TIME) {
					public void onTick(long millisUntilFinished) {}
					public void onFinish() {
						layout_view_setting(QUALCOMM_LOGO_VIEW_INDEX);
						new CountDownTimer(ALMERO_LOGO_TIME,ALMERO_LOGO_TIME) {
							public void onTick(long millisUntilFinished) {}
							public void onFinish() {
								layout_view_setting(INTRO_VIEW_INDEX);
								new MyCount(INTRO_VIEW_TIME, INTRO_VIEW_TIME).start();
							}
						}.start();	
					}
				}.start();				
			}
		}
	};
	    
	/**
	 * Declining closes the activity; mPause false keeps onPause from pausing music on the way out.
	 */
	private OnClickListener on_cancel_Click = new OnClickListener() {
		public void onClick(View v) {
			if(mSound) {
				mSoundPool.play(mSoundCorrect, getVolume(), getVolume(), 1, 0, 1.0f);
			}
			
			mPause = false;
			mAgreeMode = false;
			
	        	finish();				
		}
	};
	
	/**
	 * Current music volume as a fraction of its maximum, e.g. 9 of 15 gives 0.6, used for both
	 * channels in SoundPool.play; eVol is a float so the division is not integer division.
	 */
	private float getVolume() {
		float eVol = ((AudioManager)getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
		return eVol / ((AudioManager)getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}	

	//최초에 Preferences생성
	private void initPreferences() {
		// Writes defaults, including the package name the copy task uses to build its /data/data
		// path; CopyToSDCard stays unset, which reads as false.
		SharedPreferences.Editor prefEditor = mSettings.edit();
		prefEditor.putBoolean("Sound", true);
		prefEditor.putString("PackageName", getBaseContext().getPackageName());
		prefEditor.putBoolean("Agreement", false);
		prefEditor.commit();
	}
	
	/**
	 * Returns true only when free space on the data partition is strictly greater than
	 * requiredSize, e.g. 4096 bytes × 10000 blocks = 40,960,000 >
	 * 20,971,520.
	 */
	protected boolean checkStorageSize(long requiredSize) {
		// Measures the internal data partition, where the app-storage part of the copy writes.
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlock = stat.getAvailableBlocks();
		
		// The product is computed in long, so large partitions do not overflow; free space equal
		// to requiredSize counts as too little.
		if(requiredSize < availableBlock * blockSize){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Each layout switch replaces the whole view tree, so views and listeners are looked up and
	 * bound again after every switch; the font asset is loaded on each call.
	 */
	private void layout_view_setting(int viewIndex) {
		Typeface tf = Typeface.createFromAsset(getAssets(), "Fonts/ZDfont.ttf");		
		switch(viewIndex) {		
		case ALMERO_COPY_VIEW_INDEX:
			setContentView(R.layout.layout_intro);	
			ImageView image_anim = (ImageView)findViewById(R.id.progress_anim);		
			// The cast below needs this drawable resource to be an animation list.
			image_anim.setBackgroundResource(R.anim.progress);		
			animation = (AnimationDrawable) image_anim.getBackground();
			image_anim.setVisibility(View.VISIBLE);
			
			ImageView image_almero = (ImageView)findViewById(R.id.logo1_image_1);
			image_almero.setVisibility(View.VISIBLE);
			TextView textview = (TextView)findViewById(R.id.logo1_text_2);
			textview.setVisibility(View.VISIBLE);
			textview.setTypeface(tf);
			break;	
		case ALMERO_LOGO_VIEW_INDEX:
			setContentView(R.layout.layout_intro);	
			ImageView progress_anim = (ImageView)findViewById(R.id.progress_anim);
			progress_anim.setVisibility(View.INVISIBLE);
			
			ImageView almero_img = (ImageView)findViewById(R.id.logo1_image_1);
			almero_img.setVisibility(View.VISIBLE);
			TextView almero_txt = (TextView)findViewById(R.id.logo1_text_2);
			almero_txt.setVisibility(View.INVISIBLE);
			almero_txt.setTypeface(tf);			
			break;
		// No body, so the previous layout stays on screen.
		case QUALCOMM_LOGO_VIEW_INDEX:
			break;
		case INTRO_VIEW_INDEX:
			setContentView(R.layout.layout_gametitle);
			break;
		// Only this case binds the menu buttons; selected states mirror mSound and mGyro.
		case GAME_MAIN_VIEW_INDEX:
			setContentView(R.layout.layout_main);
			ImageView sound_btn = (ImageView)findViewById(R.id.sound_button);
			//Preference에 저장된 Sound설정값 유투버튼과 연결
			if(mSound) {
				sound_btn.setSelected(true);
			} else {
				sound_btn.setSelected(false);
			}
			ImageView gyro_btn = (ImageView)findViewById(R.id.gyro_button);
			// Reflect the current gyro direction setting on the toggle button
			if(mGyro) {
				Log.i("park","ZDIntro default mGyro is = true");
				gyro_btn.setSelected(true);
			} else {
				Log.i("park","ZDIntro default mGyro is = false");
				gyro_btn.setSelected(false);
			}			
			ImageView help_btn = (ImageView)findViewById(R.id.help_button);
			ImageView start_btn = (ImageView)findViewById(R.id.start_button);
			ImageView score_btn = (ImageView)findViewById(R.id.score_button);		
			sound_btn.setOnClickListener(on_sound_Click);
			gyro_btn.setOnClickListener(on_gyro_Click); 
			start_btn.setOnClickListener(on_start_Click);
			score_btn.setOnClickListener(on_score_Click);	
			help_btn.setOnClickListener(on_help_Click);
			break;
		default:
			break;		
		}
	}
	
	/**
	 * Returns false when there is no active network, where getActiveNetworkInfo gives null.
	 */
	private boolean isNetConnected(Context context) {
		ConnectivityManager NM = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ninfo = NM.getActiveNetworkInfo();
		if(ninfo == null)
			return false;
		else
			return ninfo.isConnected();
	}
	
	/**
	 * Title-screen timer: on finish it shows the main menu, ends intro mode so keys work again,
	 * and clears mPause so the next onPause keeps music playing.
	 */
	public class MyCount extends CountDownTimer {
		public MyCount(long i , long j) {
			super(i,j);
		}
		public void onFinish() {
			layout_view_setting(GAME_MAIN_VIEW_INDEX);
			mPause = false;
			mIntroViewMode = false;
		}
		public void onTick(long millisUntilFinished) {}
	}
	
	/**
	 * Chains screens: game result opens the score screen, score replay restarts the game, score
	 * cancel opens the exit screen, and exit with ZD_RESULT_MAIN finishes; other result codes are
	 * ignored.
	 */
	protected void onActivityResult( int requestCode, int resultCode, Intent data) {
		super.onActivityResult( requestCode, resultCode, data );
		
		switch( requestCode ) {	
		case ZDConfig.ZD_ZOMBIEDEFENSE_REQUEST:
			switch( resultCode ) {	
			case ZDConfig.ZD_RESULT_ZOMBIEDEFENSE_SCORE:
				mPause = false;
				Intent intent = new Intent(getApplicationContext(),ZDScore.class);
				int index = 0;
				// Forwards the end score, ZD_ITEM_NUM counts under "item0", "item1", … and
				// ZD_ACHIEVEMENT_NUM flags under "achievement0", …; missing extras become 0 or
				// false.
				intent.putExtra("ZDendScore", data.getIntExtra("ZDendScore", 0));
				
				for(index = 0; index < ZDConfig.ZD_ITEM_NUM; index++) {
					String item_name = "item"+index;
					intent.putExtra(item_name, data.getIntExtra(item_name, 0));
				}
				
				for(index = 0; index < ZDConfig.ZD_ACHIEVEMENT_NUM; index++) {
					String achieve_name = "achievement"+index;
					intent.putExtra(achieve_name, data.getBooleanExtra(achieve_name, false));
				}				
				startActivityForResult(intent, ZDConfig.ZD_ZDSCORE_REQUEST);		
				break;				
			}			
			break;	
		case ZDConfig.ZD_ZDSCORE_REQUEST:		
				switch( resultCode ) {			
				case ZDConfig.ZD_RESULT_ZDSCORE_REPLAY:
					mPlayer.pause();
					startActivityForResult(new Intent(getApplicationContext(),ZombieGate.class), ZDConfig.ZD_ZOMBIEDEFENSE_REQUEST);
					break;				
				case ZDConfig.ZD_RESULT_ZDSCORE_CANCEL:
					mPause = false;
					startActivityForResult(new Intent(getApplicationContext(), ZDExit.class), ZDConfig.ZD_ZDEXIT_REQUEST);				
					break;
				}
			break;
		case ZDConfig.ZD_ZDEXIT_REQUEST:			
			switch(resultCode) {	
			case ZDConfig.ZD_RESULT_MAIN:
				finish();
				break;
			}
			break;
		}
	}   
	
	/**
	 * Marks the copy done before logging in, so a relaunch skips the copy even if login never
	 * returns; mProcessingLogin makes onResume finish the intro, and mPause true pauses music
	 * meanwhile.
	 */
	private synchronized void loginOpenfeint() {
		SharedPreferences.Editor prefEditor = mSettings.edit();
		prefEditor.putBoolean("CopyToSDCard", true);
		prefEditor.commit();		
		mPause = true;			
    	OpenFeintApplication.mProcessingLogin = true;    		
		OpenFeint.login();
	}
	
	/**
	 * Marks the copy done and moves from the copy screen to the title screen, starting MyCount;
	 * mCopyMode is cleared last, and mIntroViewMode is already true, so keys stay swallowed
	 * throughout.
	 */
	private synchronized void introPostProcess() {
		SharedPreferences.Editor prefEditor = mSettings.edit();
		prefEditor.putBoolean("CopyToSDCard", true);
		prefEditor.commit();
		animation.stop();
		mIntroViewMode = true;	
		layout_view_setting(QUALCOMM_LOGO_VIEW_INDEX);
		layout_view_setting(INTRO_VIEW_INDEX);	
		new MyCount(INTRO_VIEW_TIME, INTRO_VIEW_TIME).start();
		mCopyMode = false;
	}
	
	/**
	 * Copies asset folders off the main thread; onPostExecute then logs into OpenFeint when online
	 * or goes straight to the title screen, and exits the process after an IOException.
	 */
	private class introCopyTask extends AsyncTask<Void, Void, Boolean> {
		final String dALMERO    = "Almero";
		final String dARWINDOW      = "ar_game";
		final String dBG_MESHES	= "bg_meshes";
		final String dMarker	= "marker";
		final int arwindw_num = 80;
		final int bg_meshes_num	= 57;
		final int gui_num = 62;
		final int other = 2;
		final String SDCARD_PATH = "/mnt/sdcard";
	

		@Override
		protected Boolean doInBackground( Void... params ) {
			String PANAPP_PATH;
			// Marker files are copied only when external storage is mounted; the app-storage copy
			// runs either way.
			boolean isSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			
			try {
				PANAPP_PATH = "/data/data/";
				// /data/data/ plus the package name saved by initPreferences.
				PANAPP_PATH = PANAPP_PATH.concat(mSettings.getString("PackageName", "") );
				// Parents are made before children because mkdir creates one level, and it returns
				// false without throwing if the directory exists, so reruns still proceed.
				makeDir(PANAPP_PATH+"/"+dALMERO);				
				makeDir(PANAPP_PATH+"/"+dALMERO+"/"+dARWINDOW);
				makeDir(PANAPP_PATH+"/"+dALMERO+"/"+dARWINDOW+"/"+dBG_MESHES);

				if(isSDCard) {
					makeDir("/mnt/sdcard/"+dMarker);             
						VGCopyAssetToTarget(dALMERO+"/"+dARWINDOW+"/"+dMarker, "/mnt/sdcard"+"/"+dMarker);
				}
						
				// One call per folder, since VGCopyAssetToTarget skips the three known subfolder
				// names instead of descending into them.
				VGCopyAssetToTarget(dALMERO, PANAPP_PATH+"/"+dALMERO);
				VGCopyAssetToTarget(dALMERO+"/"+dARWINDOW, PANAPP_PATH+"/"+dALMERO+"/"+dARWINDOW);				
				VGCopyAssetToTarget(dALMERO+"/"+dARWINDOW+"/"+dBG_MESHES, PANAPP_PATH+"/"+dALMERO+"/"+dARWINDOW+"/"+dBG_MESHES);				
			} catch( IOException e ) { 
				Log.d( TAG, "ERROR Init IO" );
				e.printStackTrace();
				return false;
			}
			return true;
		}

		protected void onProgressUpdate( Void... progress ) {
		}

		@Override
		protected void onPostExecute( Boolean result ) {
			if( result ) {
				if(isNetConnected(getBaseContext())){
					loginOpenfeint();
					// If a user was logged in before, clears the pending-login flag and continues
					// now rather than waiting for onResume.
					if(OpenFeint.lastLoggedInUser() == true){
						OpenFeintApplication.mProcessingLogin = false;
						introPostProcess();
					}						
				}else{
					introPostProcess();
				}
			} else {
				Log.d( TAG, "Init Error " );
				// Any IOException ends the process with status 1; CopyToSDCard stays false, so the
				// next launch retries the copy.
				System.exit( 1 );
			}
		}
		
		protected boolean deleteDir(String targetFolder) {
			return true;
		}
		
		protected boolean existDir(String Dirname) {
			File fdir = new File(Dirname);
			return fdir.isDirectory();
		}			
				
		protected boolean makeDir(String Dirname) throws IOException {
			File fdir = new File(Dirname);
			return fdir.mkdir();
		}			
				
		protected long returnFileNum(String Dirname) throws IOException {
			File fdir = new File(Dirname);
			return fdir.list().length;
		}					
		
		/**
		 * Copies each file under asset folder Source to Target with the same name, overwriting
		 * existing files.
		 */
		protected void VGCopyAssetToTarget(String Source, String Target) throws IOException
		{
			AssetManager assetManager = getAssets();
			String[] filenames=assetManager.list(Source);		
			Log.d( TAG, "file num = " + filenames.length );
			
			for(int i=0; i<filenames.length; i++){
				 if ((filenames[i].equals(dARWINDOW)) 
				 	|| (filenames[i].equals(dMarker))
					|| (filenames[i].equals(dBG_MESHES))) {
					// subdirectories are copied by separate calls
				 } else {				 
					InputStream inputStream = assetManager.open(Source+"/"+filenames[i]);
					FileOutputStream outputStream = new FileOutputStream(Target+"/"+filenames[i]);

					byte[] buffer = new byte[ 32*1024 ];
					int len;

					while (true) {
						len = inputStream.read(buffer);
						// read returns -1 at end of stream; writing len bytes handles a last chunk
						// shorter than the 32 KB buffer.
						if (len == -1 ) {
							break;
						}
						outputStream.write(buffer, 0, len);
					}				

					outputStream.flush();
					outputStream.close();	
					inputStream.close();
				}
			}			
		}					
	}
}
