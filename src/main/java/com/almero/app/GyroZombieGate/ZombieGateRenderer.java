/*
 * Extends the engine renderer so that it calls OnResumeNative before every frame and forwards
 * gyroscope rates from ZombieGate to a native pose update. It also skips a surface change whose
 * size repeats the previous one.
 */
package com.almero.app.GyroZombieGate;

import com.almero.shared3dengine.IRRlichtNATIVE;
import com.almero.shared3dengine.IRRlichtRenderer;

import javax.microedition.khronos.opengles.GL10;

public class ZombieGateRenderer extends IRRlichtRenderer {
	public ZombieGateRenderer(IRRlichtNATIVE IRRNativeRef, ZombieGate zombieGame, int windowWidth, int windowHeight)
	{
		super(IRRNativeRef, windowWidth, windowHeight);
		mZombieDefense = zombieGame;
	}
	
	public void setGyroValue(float x, float y, float z)
	{
		// Passes the inherited device handle with the three rates; the boolean returned by the
		// native call is discarded.
		OnUpdatePose(pIRRDevice, x,y,z);	
	}

    @Override
    public void onDrawFrame(GL10 gl){
		mIRRNative.OnResumeNative();
		super.onDrawFrame(gl);  	
    }
    
    @Override 
    public void onSurfaceChanged(GL10 gl, int width, int height){
    	//If Screen size is same, ignore
    	if(mWinHeight4noRepeat == height && mWinWidth4noRepeat == width){
    		// Clearing the stored size makes skipping alternate: 800x480 twice skips the second
    		// call, but a third 800x480 reaches super again.
    		mWinHeight4noRepeat = 0;
    		mWinWidth4noRepeat = 0;
    		return;
    	}else{
    		mWinHeight4noRepeat = height;
    		mWinWidth4noRepeat = width;
    		
    		super.onSurfaceChanged(gl, width, height);
    	}
    }
    
	public native boolean OnUpdatePose(int irrDevice, float x, float y, float z);
	private ZombieGate mZombieDefense;
	private boolean bGameInitialized = false;
	private int mDelayCount = 0;
	private int mWinHeight4noRepeat = 0;
	private int mWinWidth4noRepeat = 0;
};
