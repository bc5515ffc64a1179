/*
 * Resource ids are chosen by array position: effect indices 0 to 12 pick EffectSounds entries and
 * music indices 100 and 101 pick Music entries, so reordering changes which sound plays.
 */
package com.almero.app.gamesound;

public class JumbiSoundLists {
	public static final int[] EffectSounds = new int[] {
		R.raw.bomb_git, R.raw.bomb_start, R.raw.click, R.raw.drop_200,
		R.raw.drop_bomb, R.raw.drop_dummy, R.raw.drop_one, R.raw.ready,
		R.raw.skill, R.raw.skill_cancel, R.raw.skill_close, R.raw.timer_end,
		R.raw.time_limit
	};
	
	public static final int[] Music = new int[] {
		R.raw.ingame,
		R.raw.endscore
	};
	
}
