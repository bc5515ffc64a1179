/*
 * Passes the context and display size unchanged to IRRlichtGLView, giving ZombieGate the GL view
 * type that createGLView returns.
 */
package com.almero.app.GyroZombieGate;

import android.content.Context;

import com.almero.shared3dengine.IRRlichtGLView;

// --------------------------------------------------------------------
// --- For using 3D engine & post porocessor
// --------------------------------------------------------------------
public class ZombieGateGLView extends IRRlichtGLView {
	public ZombieGateGLView(Context context, int width, int height){
		super(context, width, height);
	}
}
