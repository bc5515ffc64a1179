/*
 * Shared constants for the game's screens: preference keys and file name, score keys, activity
 * request and result codes, achievement and leaderboard IDs, and sound flags. Classes read them
 * statically, so changing a value changes every screen that compares against it.
 */
package com.almero.app.GyroZombieGate;

public class ZDConfig {
	public static final String PREFERENCE_PACKAGE_NAME = "PackageName";	
	public static final String PREFERENCE_FILENAME = "ZDPrefs";
	public static final String PREFERENCE_AGREEMENT = "Agreement";    	  
	public static final String PREFERENCE_COPY_TO_SDCARD = "CopyToSDCard";    	
	public static final String PREFERENCE_SOUND = "Sound";
	
	public static final String ZD_ITEM_SCORE = "item";
	public static final String ZD_ACHIEVEMENT_SCORE = "achievement";
	public static final String ZDEND_SCORE = "ZDendScore";
	public static final int ZD_ITEM_NUM = 8;
	public static final int ZD_ACHIEVE_ID_INCREMENT = 10;
	
	public static final String ZD_MARKER_FILE = "/mnt/sdcard/marker/windows.jpg";
	public static final String ZD_LEADERBOARD_ID = "782246";
	
	/**
	 * The four result-code groups reuse the values 1 to 3, so a result only has meaning together
	 * with the request code it answers; ZDExit returns ZD_RESULT_MAIN or ZD_RESULT_CANCEL.
	 */
	public static final int ZD_RESULT_MAIN = 1;
	public static final int ZD_RESULT_REPLAY = 2;
	public static final int ZD_RESULT_CANCEL = 3;		
	
	public static final int ZD_RESULT_ZDFAIL_MAIN = 1;
	public static final int ZD_RESULT_ZDFAIL_REPLAY = 2;
	public static final int ZD_RESULT_ZDFAIL_CANCEL = 3;		
	
	public static final int ZD_RESULT_ZDSCORE_MAIN = 1;
	public static final int ZD_RESULT_ZDSCORE_REPLAY = 2;
	public static final int ZD_RESULT_ZDSCORE_CANCEL = 3;		
	
	public static final int ZD_RESULT_ZOMBIEDEFENSE_SCORE = 1;
	public static final int ZD_RESULT_ZOMBIEDEFENSE_FAIL = 2;
	public static final int ZD_RESULT_ZOMBIEDEFENSE_CANCEL = 3;
	
	/**
	 * Request codes are distinct (1 to 4), so a caller can tell the launched screens apart by
	 * them.
	 */
	public static final int ZD_ZDSCORE_REQUEST = 2;
	public static final int ZD_ZDEXIT_REQUEST = 3;
	public static final int ZD_ZOMBIEDEFENSE_REQUEST = 1;
	public static final int ZD_ZDMAIN_REQUEST = 4;
	
	/**
	 * Consecutive IDs differ by ZD_ACHIEVE_ID_INCREMENT: ID_1 plus 2 times 10 gives 1034742, which
	 * is ID_3.
	 */
	public static final int ZD_ACHIEVE_ID_1 = 1034722;
	public static final int ZD_ACHIEVE_ID_2 = 1034732;
	public static final int ZD_ACHIEVE_ID_3 = 1034742;
	public static final int ZD_ACHIEVE_ID_4 = 1034752;
	public static final int ZD_ACHIEVE_ID_5 = 1034762;
	public static final int ZD_ACHIEVE_ID_6 = 1034772;
	public static final int ZD_ACHIEVE_ID_7 = 1034782;
	public static final int ZD_ACHIEVE_ID_8 = 1034792;
	public static final int ZD_ACHIEVE_ID_9 = 1034802;
	public static final int ZD_ACHIEVE_ID_10 = 1034812;
	public static final int ZD_ACHIEVE_ID_11 = 1034822;
	public static final int ZD_ACHIEVE_ID_12 = 1034832;
	
	/**
	 * Matches the twelve ID constants above.
	 */
	public static final int ZD_ACHIEVEMENT_NUM = 12;
	
	public static final boolean ZD_SOUND_ON = true;
	public static final boolean ZD_SOUND_OFF = false;
}
