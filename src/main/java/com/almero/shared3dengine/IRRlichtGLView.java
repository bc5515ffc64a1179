package com.almero.shared3dengine;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * The engine's GL view. It creates the IRRlichtNATIVE that the renderer draws through, tells the
 * engine of creation, pause and end, and hands each touch on to it.
 */
public class IRRlichtGLView extends GLSurfaceView {
	private IRRlichtNATIVE mIRRNative;

	/**
	 * The engine gets the screen width and the writable folder that the intro fills with the game's
	 * assets, /data/data/<package>/Almero/.
	 */
	public IRRlichtGLView(Context context, int width, int height) {
		super(context);
		mIRRNative = new IRRlichtNATIVE();
		mIRRNative.OnCreateNative(width);
		mIRRNative.EnvJ2Native("/data/data/" + context.getPackageName() + "/Almero/");
	}

	/**
	 * Must run before setRenderer. A translucent view takes an 8888 surface, an opaque one 565.
	 */
	public void init(boolean translucent, int depth, int stencil) {
		if (translucent) {
			getHolder().setFormat(PixelFormat.TRANSLUCENT);
			setEGLConfigChooser(8, 8, 8, 8, depth, stencil);
		} else {
			setEGLConfigChooser(5, 6, 5, 0, depth, stencil);
		}
	}

	public IRRlichtNATIVE GetIRRNative() {
		return mIRRNative;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		IRRlichtEvent e = new IRRlichtEvent();
		e.mAction = event.getAction();
		e.mX = event.getX();
		e.mY = event.getY();
		mIRRNative.SendEvent2Native(e);
		return true;
	}

	@Override
	public void onPause() {
		mIRRNative.OnPauseNative();
		super.onPause();
	}

	public void onDestroy() {
		mIRRNative.OnDestroyNative();
	}
}
