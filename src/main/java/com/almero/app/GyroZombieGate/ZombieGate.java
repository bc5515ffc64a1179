/*
 * Runs a native 3D game in a GL view sized to the display, steers it with smoothed gyroscope
 * rotation, plays sounds, shows a banner ad and returns the game's outcome to the activity that
 * started it. onCreate reads settings, builds the GL view and renderer, then registers a gyroscope
 * listener. Its samples pass through a three-sample mean and a dead zone into the renderer's
 * native pose update. A ZDListener callback sets the result from scores and achievements and
 * finishes; Back finishes with another code. Lifecycle methods pause, resume and release the view,
 * sensors and sounds.
 */
package com.almero.app.GyroZombieGate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.almero.app.gamesound.GameSoundManager;
import com.almero.shared3dengine.IRRlichtGLView;
import com.almero.shared3dengine.IRRlichtNATIVE;
import com.almero.shared3dengine.IRRlichtRenderer;

public class ZombieGate extends Activity implements AdListener{

	// Used to load the 'irrlicht' library on application status. 
	static 
	{
		// The native methods declared below resolve against these libraries, so they are loaded
		// once when the class is initialized, before any instance exists, with "irrlicht" first.
		System.loadLibrary("irrlicht");
		System.loadLibrary("ZombieGate");
	}
	/**
	 * True from onCreate until onDestroy; each delayed batch in loadSound checks it and skips its
	 * loads, and the next batch, once the activity is destroyed.
	 */
	private boolean bRunning = false;

	private IRRlichtGLView mGLView;
	private ZombieGateRenderer mRenderer;
	private IRRlichtNATIVE mIRRNative;
	private AdView mAdView;
	/**
	 * The background sound uses index START_MSOUND_IDX+1, that is 101, in playBackgroundSound,
	 * onResume and onPause alike.
	 */
	private static final int START_MSOUND_IDX = 100;
	
	
	private ImageView mSplashScreenView1;
	
	//Gyro setting
	private float[][] mGyroValue = new float[4][4];
	private float[][] mGyroArray = new float[4][10];
	private float[] mGyroAvg = new float[4];
	private float[] mGyroInput = new float[3];
	/**
	 * Dead zone per axis: when the newest sample's magnitude is below 0.1 (rad/s for the Android
	 * gyroscope), sendGyroEvent sends 0 for that axis.
	 */
	private static final float GYRO_CUT_OFF = 0.1f;
	private static final float NS2S = 1.0f / 1000000000.0f;
	
	
	/**
	 * Set by each gyroscope sample and cleared by sendGyroEvent, so one sample yields at most one
	 * renderer update.
	 */
	private boolean mGyro = false;
	private int mDeviceWidth = 0;
	private int mDeviceHeight = 0;

	private static final int[] mSensitivityGyroValue	= {2, 4, 8, 12, 16, 20, 25, 30, 35, 40, 45};
	private int mSensitivityGyro = 1;

	/**
	 * Chosen from the "gyro" intent extra in onCreate; when true, sendGyroEvent swaps x and y
	 * instead of negating y.
	 */
	private boolean mGyroReverse = false;
		
	//Get Game information value
    public static boolean gSoundOn;
    public static String gFilePath;
    
    
    private GameSoundManager mGSoundMgr;
    
    private boolean bLoadAd = false;
    
    /**
     * Ends the activity without setting a result when its view is clicked.
     */
    private View.OnClickListener on_popup_confirm = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    		// Runs before super.onCreate and sets the static gSoundOn and gFilePath, which later
    		// sound calls read. With PackageName "com.example", gFilePath becomes
    		// "/data/data/com.example/Almero/".
    		this.loadZombieDefenseParam();
    		mGSoundMgr = GameSoundManager.getInstance(this);
    		bRunning = true;
    		super.onCreate(savedInstanceState);
    		ZDListener listener = new ZDListener();
    		
				//Get game Score and achievement & close game UI
    		listener.setOnZDListener(new ZDListener.OnZDListener()  {
					// Packs the outcome into an Intent for the caller. On a result it uses
					// RESULT_FIRST_USER with the end score and per-item and per-achievement
					// extras; otherwise it uses RESULT_FIRST_USER+1 with no extras. Either way the
					// activity finishes.
					public void onZDResult(int zombie1_score, int zombie2_score,int zombie3_score,int zombie4_score,int zombie5_score,int zombie6_score,int bat_score,int tombstone_score,int endScore, 
		            		    boolean result,
		            		    boolean achieve_1, boolean achieve_2, boolean achieve_3, boolean achieve_4, boolean achieve_5, boolean achieve_6,
		            		    boolean achieve_7, boolean achieve_8, boolean achieve_9, boolean achieve_10,boolean achieve_11,boolean achieve_12)   {
					 												
						Intent data = new Intent();
			           		if(result)
			            	{
			            		// The array order fixes the extra names: item6 is bat_score, item7
			            		// is tombstone_score, and achievement n carries achieve_(n+1).
			            		int item[] = {zombie1_score, zombie2_score,zombie3_score,zombie4_score,zombie5_score,zombie6_score,bat_score,tombstone_score};
			            		boolean achievement[] = {achieve_1, achieve_2, achieve_3, achieve_4, achieve_5, achieve_6,
			            					     achieve_7, achieve_8, achieve_9, achieve_10,achieve_11,achieve_12};
			            		data.putExtra("ZDendScore", endScore);
			            		// Extras are named "item0".."item7" and
			            		// "achievement0".."achievement11".
			            		for(int i=0; i<ZDConfig.ZD_ITEM_NUM; i++)
			            		{
			            			data.putExtra("item"+i, item[i]);
			            		}
			            		for(int i=0; i<ZDConfig.ZD_ACHIEVEMENT_NUM; i++)
			            		{
			            			data.putExtra("achievement"+i, achievement[i]);
			            		}
			            		setResult(Activity.RESULT_FIRST_USER, data);
			            	}
			            	else
			            	{
			            		setResult(Activity.RESULT_FIRST_USER+1, data);
			            	}
						
							ZombieGate.this.finish();
						}
					});
        
            //Get Device Size
    		//For Screen Size check
    		int depth = 16;
    		// A 16-bit depth buffer and no stencil bits, passed to the GL view's init.
    		int numStencils = 0;
        
    		// The display size must be read before createGLView and createRenderer, which both
    		// take mDeviceWidth and mDeviceHeight.
    		DisplayMetrics dm = new DisplayMetrics();
    		getWindowManager().getDefaultDisplay().getMetrics(dm);
    		mDeviceWidth = dm.widthPixels;
    		mDeviceHeight = dm.heightPixels;
        
    		Log.i("par", "mDeviceWidth = " + mDeviceWidth + ", mDeviceHeight = " + mDeviceHeight);
    		mGLView = createGLView(this);
    		// init runs before GetIRRNative, and that native handle is what the renderer is built
    		// on.
    		mGLView.init(false, depth, numStencils); 
    		mIRRNative = mGLView.GetIRRNative();
    		mGLView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    		setContentView(R.layout.layout_game);
    		LinearLayout layout = (LinearLayout)findViewById(R.id.glLayout);
    		layout.addView(mGLView);
    		mRenderer = (ZombieGateRenderer)createRenderer(mIRRNative);
    		mGLView.setRenderer(mRenderer);
    		this.getOpenGlEsVersionNative();

    		Intent intent = getIntent();
    		if(null != intent) {
    			
    			// A missing extra counts as 0 and keeps the normal axis mapping; any nonzero value
    			// selects the swapped one.
    			if(0 == intent.getIntExtra("gyro", 0))
    			{
    				mGyroReverse = false;
    			}
    			else
    			{
    				mGyroReverse = true;
    			}
    		}
    		Log.i("park", "ZombieGate mGyroReverse = " + mGyroReverse);
    		// Registered only after mRenderer is set, because every gyroscope sample ends in a
    		// call on it through sendGyroEvent.
    		enableSensors();

    		// Runs after setContentView because setAd looks up adLayout.
    		setAd();
    		Log.i("CGame", "ZombieGate.java onCreate");
    }

    
    
    @Override
    protected void onResume(){
    	super.onResume();

    	//Dispatching resume, changed phase be initialize
    	if(mGLView != null){
    		mGLView.setVisibility(View.VISIBLE);
    		// The view is shown and resumed before the background sound starts; with sound on,
    		// startSound and then resumeSound both target index 101.
    		mGLView.onResume();
    	}
    	playBackgroundSound();
    	if (gSoundOn) GameSoundManager.resumeSound(START_MSOUND_IDX+1);
    }

    @Override
    protected void onPause(){
    	super.onPause();

    	//Dispathcing pause, changed phase be quit
    	if(mGLView != null){
    		mGLView.setVisibility(View.INVISIBLE);
    		mGLView.onPause();
    	}

    	// Pauses only the background sound; the same gSoundOn check guards the matching resume.
    	if (gSoundOn) {
    		GameSoundManager.pauseSound(START_MSOUND_IDX+1);
    	}
    }

    @Override
    protected void onDestroy(){
    	Log.i("ZombieGate.java", "onDestroy");

    	// The ad stops and is destroyed before super.onDestroy. The gyro listener, the GL view and
    	// all sounds are released afterwards, and loadSound's pending batches load nothing more.
    	if(mAdView != null) {
    		mAdView.stopLoading();
    		mAdView.destroy();
    	}
    	
    	super.onDestroy();
    	bRunning = false;
    	this.disableSensors();
    	if(mGLView != null)  mGLView.onDestroy();
    	GameSoundManager.releaseAllSound();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg){
    	boolean keyProcessed = false;

    	switch(keyCode){
        	case KeyEvent.KEYCODE_BACK:
	    		Log.i("ZombieGate.java", "onKeyUp");
		    	// Sensors are unregistered before finish, so no further samples reach the renderer
		    	// while the activity winds down; onDestroy unregisters again.
		    	this.disableSensors();
		    	super.onKeyUp(keyCode, msg);
            	Intent intent = new Intent();
            	// Back yields RESULT_FIRST_USER+2 with an empty Intent, distinct from the two
            	// codes the game callback sets; returning true marks the key as handled.
            	setResult(Activity.RESULT_FIRST_USER+2, intent);
            	finish();
    	        keyProcessed = true;
    	        break;
    	    default:
    	    	keyProcessed = super.onKeyUp(keyCode, msg);
    	        break;
    	}	
	
    	return keyProcessed;
    }

    public void loadZombieDefenseParam()
    {
    	// Both values come from the private "ZDPrefs" file; sound defaults to on when "Sound" is
    	// unset.
    	gSoundOn = getSharedPreferences("ZDPrefs", Context.MODE_PRIVATE).getBoolean("Sound", true);
    	gFilePath ="/data/data/";
    	gFilePath = gFilePath.concat(getSharedPreferences("ZDPrefs", Context.MODE_PRIVATE).getString("PackageName", ""));
    	gFilePath = gFilePath.concat("/Almero/");

    }

    public native int getOpenGlEsVersionNative();
    public native void onQCARInitializedNative();

    
    
    //For using 3D engine & post porocessor
    protected IRRlichtRenderer createRenderer(IRRlichtNATIVE IRRNative)
    {
    	// Both factories rely on mDeviceWidth and mDeviceHeight already holding the display size.
    	return new ZombieGateRenderer(IRRNative, this, mDeviceWidth, mDeviceHeight);
    }

    protected IRRlichtGLView createGLView(Context context)
    {
    	return new ZombieGateGLView(context, mDeviceWidth, mDeviceHeight);
    }
    
    protected void setAd()   {
		bLoadAd = false;
		// The activity receives the ad callbacks below, which only log.
		mAdView 	= new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		mAdView.setAdListener(this);
		
		LinearLayout layout 	= (LinearLayout)findViewById(R.id.adLayout);
		// Needs setContentView to have run, since adLayout comes from layout_game.
		layout.addView(mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// bLoadAd is reset just above, so each setAd call issues exactly one loadAd.
		if (!bLoadAd) {
			mAdView.loadAd(new AdRequest());
			bLoadAd = true;
			Log.e("ZombieGate", "mAdView.loadAd");
		}
    }

    protected void playBackgroundSound()
    {
    	if (gSoundOn) 
    	{  
    		Log.i("park", "ZombieGate playBackgroundSound");
    		GameSoundManager.startSound(START_MSOUND_IDX+1, true);
    	}
    }

    // Loads the effect sounds in three batches, 500 ms apart
    protected void loadSound()
    {
    	// With delay 0 the first batch runs on the next pass of the thread's message loop; the
    	// later batches follow at about 500 ms and 1000 ms.
    	int vLoadSoundDelay = 0;
    	if (gSoundOn){
    		// A Handler built this way posts to the calling thread's Looper, so loadSound must be
    		// called on a thread that has one, such as the UI thread.
    		Handler soundLoadHandler_ = new Handler();
    		soundLoadHandler_.postDelayed(new Runnable(){

    			@Override
    			public void run() {
    				if(bRunning) {
    					Log.e ("ZombieGate2", "Init : Load the sound 1");
    					
    					GameSoundManager.startEFSoundSP(10);
    					GameSoundManager.startEFSoundSP(0);
    					GameSoundManager.startEFSoundSP(1);
    					// Each batch schedules the next only inside its bRunning check, so
    					// destroying the activity stops the chain at the next step.
    					Handler soundLoadHandler2_ = new Handler();
						    soundLoadHandler2_.postDelayed(new Runnable(){
							
							@Override
							public void run() {
								if(bRunning) {
		    						Log.e ("ZombieGate2", "Init : Load the sound 2");
		    						GameSoundManager.startEFSoundSP(2);
		    						GameSoundManager.startEFSoundSP(3);
		    						GameSoundManager.startEFSoundSP(4);
								
		    						Handler soundLoadHandler3_ = new Handler();
		    						soundLoadHandler3_.postDelayed(new Runnable(){
									
		    							@Override
		    	    					public void run() {
		    	    						if(bRunning) {
		    	    	    					Log.e ("ZombieGate2", "Init : Load the sound 2");
		    	    	    					GameSoundManager.startEFSoundSP(5);
		    	    	    					GameSoundManager.startEFSoundSP(7);
		    	    	    					GameSoundManager.startEFSoundSP(9);
		    	    	    					GameSoundManager.startEFSoundSP(11);
		    	    						}
		    	    					}                        
		    						}, 500);
    	    					}
    						}                        
    					}, 500);
    				}
    			}                        
    		}, vLoadSoundDelay);
    	}
	    	

    }
    
    


	@Override
	public void onDismissScreen(Ad ad) {
		Log.e("ZombieGate", "onDismissScreen");
	}


	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		Log.e("ZombieGate", "onFailedToReceiveAd "+arg1);
	}



	@Override
	public void onLeaveApplication(Ad arg0) {
		Log.e("ZombieGate" , "onLeaveApplication");
	}



	@Override
	public void onPresentScreen(Ad arg0) {
		Log.e("ZombieGate", "onPresentScreen");
	}



	@Override
	public void onReceiveAd(Ad arg0) {
		Log.e("ZombieGate", "onReceiveAd");
	}
	
	
	/**=======================================Gyro Sensor=======================================*/
	   
	private void enableSensors() {
		Log.i("Main.java", "enableSensors");
    	// Listener, manager and sensor are created lazily and reused, so a repeated call registers
    	// the same listener again rather than a new one.
    	if (mSensorListener == null) {
			mSensorListener = new SensorEventListener() {
				
				@Override
				public void onSensorChanged(SensorEvent event) {
				    Sensor sensor;        	
				    
				    sensor = event.sensor;    	
				    // Only gyroscope events are handled; other sensor types reach the default
				    // branch and are ignored.
				    switch(sensor.getType()) {
				    
				    
				    case Sensor.TYPE_GYROSCOPE:
				        synchronized(mGyroValue) {
				        	// Shift the last three samples per axis and store their mean in slot 0
				        	for(int i=0; i<3; i++) {
				        	    // Rows 0 to 2 hold the x, y and z rates and row 3 the event
				        	    // timestamps. Column 1 is the newest value, columns 2 and 3 the
				        	    // two before it, and column 0 their mean. Example: x samples 0.3,
				        	    // 0.6, 0.9 leave [0.6, 0.9, 0.6, 0.3], while a very first sample
				        	    // of 0.9 averages with the initial zeros to 0.3.
				        	    mGyroValue[i][3] = mGyroValue[i][2];
				        	    mGyroValue[i][2] = mGyroValue[i][1];
				        	    mGyroValue[i][1] = event.values[i];
				        	    mGyroValue[i][0] = (mGyroValue[i][1] + mGyroValue[i][2] + mGyroValue[i][3])/3;
				        	}
				        	
				        	mGyroValue[3][3] = mGyroValue[3][2];
				    		mGyroValue[3][2] = mGyroValue[3][1];
				    		mGyroValue[3][1] = event.timestamp;
				            mGyroValue[3][0] = (mGyroValue[3][1] + mGyroValue[3][2] + mGyroValue[3][3])/3;
				        	mGyro = true;
		        		}
				        
				        // Called after leaving the synchronized block, once per gyroscope sample.
				        sendGyroEvent();
				        break;				
					default:
					    break;
				    }
				}

				@Override
				public void onAccuracyChanged(Sensor sensor, int accuracy) {
				}
			};
		}
		
		if (mSensorManager == null) {
			mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		}
		
		if (mSensorGyroscope == null) {
			mSensorGyroscope = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		}	
		
		mSensorManager.registerListener(mSensorListener, mSensorGyroscope, SensorManager.SENSOR_DELAY_FASTEST);
	}
	
	private void disableSensors() {
		// Does nothing before enableSensors has created the manager; otherwise it removes the
		// listener from every sensor it is registered for.
		if(mSensorManager != null) {
			mSensorManager.unregisterListener(mSensorListener);
		}
	}
	
	private synchronized void sendGyroEvent() {
		if (mGyro) {		
			mGyro = false;
			
			float del_x;
			// The dead zone tests the newest sample but passes on the mean. Example: x samples
			// 0.3, 0.6, 0.05 give del_x 0 because 0.05 < 0.1, while 0.05, 0.3, 0.4 give del_x
			// 0.25.
			if (Math.abs(mGyroValue[0][1]) < GYRO_CUT_OFF) {
				del_x = 0; 
			}
			else {
				del_x = mGyroValue[0][0];
			}
			
			float del_y;
			if (Math.abs(mGyroValue[1][1]) < GYRO_CUT_OFF) {
				del_y = 0; 
			}
			else {
				del_y = mGyroValue[1][0];
			}
			
			float del_z;
			if (Math.abs(mGyroValue[2][1]) < GYRO_CUT_OFF) {
				del_z = 0; 
			}
			else {
				del_z = mGyroValue[2][0];
			}
			
			// The normal mapping sends (x, -y, z) and the reversed one sends (y, x, z); for
			// example, x 0.2 and y 0.5 become (0.2, -0.5) or (0.5, 0.2).
			if (mGyroReverse) {
				mRenderer.setGyroValue(del_y, del_x, del_z);
			}
			else {
				mRenderer.setGyroValue(del_x, -del_y, del_z);
			}
		}
	}
	
	private SensorManager mSensorManager;
	private Sensor mSensorGyroscope;
	private SensorEventListener mSensorListener;
}
