/*
 * Relays one game's final tally to a single registered listener, passing per-enemy scores, the end
 * score, a result flag and twelve achievement flags through unchanged. The listener sits in a
 * static field, so setOnZDListener on any instance replaces it for every caller, and it must be
 * set before ZombieGateResult runs.
 */
package com.almero.app.GyroZombieGate;

public class ZDListener {

	public static interface OnZDListener {
		void onZDResult(int zombie1_score, int zombie2_score, int zombie3_score, int zombie4_score, 
				int zombie5_score, int zombie6_score, int bat_score, int tombstone_score, int endScore, boolean result,
				boolean achieve_1, boolean achieve_2, boolean achieve_3, boolean achieve_4, 
				boolean achieve_5, boolean achieve_6, boolean achieve_7, boolean achieve_8, 
				boolean achieve_9, boolean achieve_10, boolean achieve_11, boolean achieve_12 );
	}
	
	static OnZDListener mOnZDListener = null;
	
    public void setOnZDListener(OnZDListener listener) {
    	mOnZDListener = listener;
    }    
	
	/**
	 * Static entry point, so callers need no instance; argument order matches onZDResult one to
	 * one.
	 */
	public static void ZombieGateResult(int zombie1_score, int zombie2_score, int zombie3_score, int zombie4_score, 
			int zombie5_score, int zombie6_score, int bat_score, int tombstone_score, int endScore,boolean result, boolean achieve_1, boolean achieve_2,
			boolean achieve_3, boolean achieve_4, boolean achieve_5, boolean achieve_6, boolean achieve_7, boolean achieve_8,
			boolean achieve_9, boolean achieve_10, boolean achieve_11, boolean achieve_12 ) {
		mOnZDListener.onZDResult(zombie1_score, zombie2_score, zombie3_score, zombie4_score, 
				zombie5_score, zombie6_score, bat_score, tombstone_score, endScore, result, achieve_1, achieve_2,
				achieve_3, achieve_4, achieve_5, achieve_6, achieve_7, achieve_8, achieve_9, achieve_10, achieve_11, achieve_12);
	}  
}
