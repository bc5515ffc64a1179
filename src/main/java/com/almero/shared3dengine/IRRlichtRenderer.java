/*
 * Adapts GLSurfaceView's renderer callbacks to the native engine. When the surface is created it
 * initialises the native GL side with the stored window size. Size changes are forwarded natively.
 * Each frame is drawn natively, and then a single reused status object is polled for a quit
 * request.
 */
package com.almero.shared3dengine;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class IRRlichtRenderer implements GLSurfaceView.Renderer
{
    protected IRRlichtNATIVE mIRRNative;
    private IRRlichtStatus mStatus;
    
	//JNI CALL 
	public int pIRRDevice = 0;
	
	//Display Size
	private int mWindowWidth;
	private int mWindowHeight;
	
    public IRRlichtRenderer(IRRlichtNATIVE IRRNative, int winWidth, int winHeight)
    {
        mIRRNative = IRRNative;
        mStatus = new IRRlichtStatus();
        mStatus.mQuit = false;
        
        mWindowWidth=winWidth;
        mWindowHeight=winHeight;
    }

    public void onSurfaceCreated(GL10 glUnused, EGLConfig eglConfig)
    {
    	Log.i("Irrlicht","width = "+mWindowWidth+"height = "+mWindowHeight); 
    	// Uses the constructor's size on first creation, or the last size from onSurfaceChanged if
    	// the surface is recreated.
    	pIRRDevice = mIRRNative.InitGLNative(mWindowWidth, mWindowHeight);
    	Log.i("IrrlichtGLView", "onSurfaceCreated");

    }
    
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.i("IrrlichtGLView", "onSurfaceChanged width="+width+"height="+height);
        // Stored so that a later onSurfaceCreated reinitialises with the current size.
        mWindowWidth=width;
        mWindowHeight=height;
        mIRRNative.ResizeNative(width, height);
    }
    
    public void onDrawFrame(GL10 glUnused)
    {
		IRRlichtNATIVE.OnDrawFrameNative();
		mIRRNative.GetStatusNative(mStatus);
		// A quit request is only logged here; rendering carries on.
		if(mStatus.mQuit){
			Log.e("MESSAGE", "QUIT");
		}
    }
}
