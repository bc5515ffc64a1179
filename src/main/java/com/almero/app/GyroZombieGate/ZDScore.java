/*
 * Shows the end-of-game results screen: the total score, per-item scores and achievement flags are
 * read from the launching intent's extras. A background thread waits briefly and then signals
 * mScoreHandler, which fills in the score text views on the main thread. On creation the total is
 * also submitted to an OpenFeint leaderboard and each flagged achievement is unlocked. The main,
 * retry and back actions each return a different result code and finish. The mPause flag, shared
 * by the click listeners and onPause, decides whether leaving this screen pauses the shared
 * ZDIntro music player.
 */
package com.almero.app.GyroZombieGate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

public class ZDScore extends Activity{
	// Variables
    private boolean mPause = true;
    
    // Handlers
    public Handler mScoreHandler = new Handler(){
    	// Created at field initialisation with no Looper argument, so it handles messages on the
    	// activity's main thread, where touching views is allowed.
    	@Override
    	public void handleMessage(Message msg){
    		// The message content is ignored; any message redraws the scores.
    		displayScore(endScore);    		
    	}
    };
    
    // Inerface stuffs
    private View.OnClickListener on_main_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// getVolume scales playback by the music stream's current level, so the click sound
			// follows the user's media volume.
			if (ZDIntro.mSound) {ZDIntro.mSoundPool.play(ZDIntro.mSoundCorrect, getVolume(), getVolume(), 1, 0, 1.0f);}
			// Cleared so that the onPause caused by finish() leaves the music playing for the next
			// screen.
			mPause = false;
			Intent intent_end = new Intent();
			setResult(ZDConfig.ZD_RESULT_ZDSCORE_MAIN, intent_end);
			finish();
		}
	};
	private View.OnClickListener on_retry_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (ZDIntro.mSound) {ZDIntro.mSoundPool.play(ZDIntro.mSoundCorrect, getVolume(), getVolume(), 1, 0, 1.0f);}
			mPause = false;
			Intent intent_end = new Intent();
			setResult(ZDConfig.ZD_RESULT_ZDSCORE_REPLAY, intent_end);
			finish();
		}
	};
	private View.OnClickListener on_openfeint_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The dashboard covers this activity, and with mPause set, onPause pauses the music
			// while it is shown.
			mPause = true;
			Dashboard.open();
		}
	};
    
	// Value comming from game screen
	private int endScore; // Total score
	/**
	 * Filled from extras "item0", "item1" and so on; a missing extra reads as 0.
	 */
	private int[] item = new int[ZDConfig.ZD_ITEM_NUM]; // Item Scores
	/**
	 * Filled from extras "achievement0" and up; a missing extra reads as false, so that
	 * achievement is not unlocked.
	 */
	private boolean[] achievement = new boolean[ZDConfig.ZD_ACHIEVEMENT_NUM]; // Array for a result of each achievment
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_score);
        
        // Get total score and distributed detail scores
        endScore = getIntent().getIntExtra("ZDendScore", 0);
        for(int i=0; i< ZDConfig.ZD_ITEM_NUM; i++){
        	String item_name = "item" + i;
        	item[i] = getIntent().getIntExtra(item_name, 0);
        }
        for(int i=0; i<ZDConfig.ZD_ACHIEVEMENT_NUM; i++){
        	String achieve_name = "achievement" + i;
        	achievement[i] = getIntent().getBooleanExtra(achieve_name, false);
        }
        
        // Components settings
		ImageView main = (ImageView)findViewById(R.id.score_main);
		main.setOnClickListener(on_main_Click);
		ImageView retry = (ImageView)findViewById(R.id.score_retry);
		retry.setOnClickListener(on_retry_Click);
		ImageView ranking_btn = (ImageView)findViewById(R.id.openfeint_btn);
		ranking_btn.setOnClickListener(on_openfeint_Click);
		
		// Display scores
		Thread displayScore = new Thread(){
			public void run(){
				// Ten 10 ms sleeps give a delay of about 100 ms before drawing. displayScore sizes
				// text from getHeight, which is 0 before the views are laid out. An interrupt only
				// cuts one sleep short.
				for(int j=0; j<10; j++){
					try{
						Thread.sleep(10);
					}catch(InterruptedException e){}
				}
				mScoreHandler.sendEmptyMessage(0);
			}
		};
		displayScore.start();
		
		// Posting to OpenFeint leaderbord
		postScore(endScore);
		// Up to 12 achievemtent unlock status
		unlockAchievement();
    }// end onCreate
    
    // Pause / resume thing
    protected void onPause(){
		// True unless a button or back key set it false, so only pauses not caused by in-app
		// navigation stop the music.
		if(mPause){
			ZDIntro.mPlayer.pause();	
		}
		// Reset so the next pause, such as leaving the app, pauses the music again.
		mPause = true;
		super.onPause();
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Restarts the music after a pause, for example on returning from the OpenFeint dashboard.
		if (ZDIntro.mPlayer != null && ZDIntro.mSound){				
			if (!ZDIntro.mPlayer.isPlaying())
				{
					ZDIntro.mPlayer.start();
				}
			}
	}

	// Key Event
	 @Override  
	 public boolean onKeyUp(int keyCode, KeyEvent event) 
	 {  
	  boolean result=true;  
	  if(keyCode==KeyEvent.KEYCODE_BACK)  
	  {  
		   mPause = false;
		   Intent intent_end = new Intent();
		   setResult(ZDConfig.ZD_RESULT_ZDSCORE_CANCEL, intent_end);		   
		   finish();
	  }  
	  else  
	  {  
	   result=super.onKeyUp(keyCode, event);  
	  }  
	  return result;  
	 }  
	 
	//Sound Volume
	private float getVolume()
	{
		// Returns current over maximum music volume; for example, 7 of 15 gives about 0.47.
		float eVol = ((AudioManager)getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
		float mVol = ((AudioManager)getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		return eVol/mVol;
	}
	    
	  // =====================OPENFEINT USES============================
    // Posting score to Leaderboard ===========================
	  private void postScore(int score){
	    	// Only the numeric score is submitted; no display text is given.
	    	Score s = new Score(score, null);
	    	Leaderboard l = new Leaderboard(ZDConfig.ZD_LEADERBOARD_ID);
	    	s.submitTo(l, new Score.SubmitToCB() {
	    	   //automatically called back after a success
	    	   public void onSuccess(boolean newHighScore) {
	    	      Toast.makeText(ZDScore.this, "Score posted.", Toast.LENGTH_SHORT).show();
	    	   }
	    	   
	    	   //automatically called back after a failure
	    	   public void onFailure(String exceptionMessage) {
	    	      Toast.makeText(ZDScore.this, "Error ("+exceptionMessage+") posting score.", Toast.LENGTH_SHORT).show();
	    	   }
	    	});
	    }
	    
	    // Unlock achievements ===============================
		private void unlockAchievement(){
	    	for(int i=0; i<ZDConfig.ZD_ACHIEVEMENT_NUM; i++){
	    		if(achievement[i] == true){
	    			// Achievement ids are evenly spaced: index i maps to ZD_ACHIEVE_ID_1 plus i
	    			// times ZD_ACHIEVE_ID_INCREMENT, so i = 2 adds two increments. The number is
	    			// then turned into the string id OpenFeint takes.
	    			int achieve_id_number = ZDConfig.ZD_ACHIEVE_ID_1 + i*ZDConfig.ZD_ACHIEVE_ID_INCREMENT;
	    			String achieve_id = "" + achieve_id_number;
	    			Achievement a = new Achievement(achieve_id);
	    			a.unlock(new Achievement.UnlockCB(){
	    				// Both callbacks are empty, so an unlock's success or failure is not shown
	    				// to the user.
	    				public void onSuccess(boolean newUnlock) {
	    				}
	    				public void onFailure(String exceptionMessage){
	    				}	
	    			});
	    		}	    		
	    	}// end for
		}
		/////////////////////////////////////////////////////////////////////////////////////////////////////////////
		
	// Display scores
	private void displayScore(int score){
		Typeface tf = Typeface.createFromAsset(getAssets(), "Fonts/ZDfont.ttf");
		for(int i=0; i<ZDConfig.ZD_ITEM_NUM; i++){
			// The detail text view ids are taken as consecutive from score_detail_pot, so item i
			// goes to that id plus i.
			int textId = R.id.score_detail_pot + i;
			TextView score_text = (TextView)findViewById(textId);
			score_text.setTypeface(tf);
			String text = "" + item[i];
			score_text.setText(text);
			int textheight = score_text.getHeight();
			// Text size in pixels is set to the view's own height, so the digits fill the view
			// vertically.
			score_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textheight);
		}
		TextView score_total = (TextView)findViewById(R.id.score_total);
		score_total.setTypeface(tf);
		String text = "" + endScore;
		score_total.setText(text);
		int textheight = score_total.getHeight();
		score_total.setTextSize(TypedValue.COMPLEX_UNIT_PX, textheight);
	}
}
