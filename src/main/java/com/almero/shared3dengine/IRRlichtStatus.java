package com.almero.shared3dengine;

/* Struct class that wraps the lifecycle status from the NDK side */
class IRRlichtStatus
{
	/**
	 * Filled by GetStatusNative after each frame; the renderer only logs when true.
	 */
	public boolean mQuit;
}
