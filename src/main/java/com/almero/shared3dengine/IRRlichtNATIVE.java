/*
 * Loads the irrlicht native library and declares the JNI entry points that the renderer and other
 * callers use to drive the native engine.
 */
package com.almero.shared3dengine;

import android.util.Log;

public class IRRlichtNATIVE {
	
	/**
	 * Returns true only if loading succeeded; link and security failures are logged and turned
	 * into false rather than thrown, so callers should check the result before any native call.
	 */
	public static boolean loadIRRLibrary() {
		try {
			System.loadLibrary("irrlicht");
			Log.i("Irrlicht", "Native library libirrlicht.so loaded");
			return true;
		} catch (UnsatisfiedLinkError ule) {
			Log.e("Irrlicht",
			"The library libirrlicht.so could not be loaded");
		} catch (SecurityException se) {
			Log.e("Irrlicht",
			"The library libirrlicht.so was not allowed to be loaded");
		}
		return false;
	}
	 
	/**
	 * Returns an int that the renderer keeps in pIRRDevice.
	 */
	public native int InitGLNative(int screenwidth, int screenheight);
	/**
	 * Static, unlike the other entry points, so it is called through the class rather than an
	 * instance.
	 */
	public static native void OnDrawFrameNative();
	public native void ResizeNative(int width, int height);
	public native void SendEvent2Native(IRRlichtEvent e);
	public native void EnvJ2Native(String WriteablePathStr);
	/**
	 * Fills the passed status object in place; the renderer reads mQuit after each frame.
	 */
	public native void GetStatusNative(IRRlichtStatus status);
	public native void OnPauseNative();
	public native void OnResumeNative();
	public native void OnCreateNative(int screenwidth);
	public native void OnDestroyNative();
}
