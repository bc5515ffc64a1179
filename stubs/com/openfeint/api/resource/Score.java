/*
 * Stand-in for an OpenFeint score. Each leaderboard's best score is kept in memory; a submission
 * succeeds and says whether it beat that best.
 */
package com.openfeint.api.resource;

import java.util.HashMap;
import java.util.Map;

public class Score {
	private static final Map<String, Long> sBest = new HashMap<String, Long>();

	private final long score;

	public Score(long score, String displayText) {
		this.score = score;
	}

	public interface SubmitToCB {
		void onSuccess(boolean newHighScore);

		void onFailure(String exceptionMessage);
	}

	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		Long best = sBest.get(leaderboard.resourceID);
		boolean newHighScore = best == null || score > best;
		if (newHighScore) {
			sBest.put(leaderboard.resourceID, score);
		}
		cb.onSuccess(newHighScore);
	}
}
