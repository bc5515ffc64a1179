/*
 * Opens the score screen with the intent the intro builds after a won round. It checks the
 * screen's texts, its posts to the leaderboard and achievements, and where each button leads.
 * scoreScreen hands the intro the result a won game would return, and the intro answers by
 * starting ZDScore, whose intent the tests build the screen from.
 */
package com.almero.app.GyroZombieGate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The score screen after a won round. */
public class ScoreTest extends AppTest {
	/**
	 * Achievements 0 and 3 are earned, and the unlock check below expects exactly these to be
	 * unlocked already.
	 */
	static final boolean[] EARNED = {true, false, false, true, false, false, false, false, false, false, false, false};

	/** The score screen that the intro opens for a won round: 1234 in all, items 1 to 8. */
	static Intent scoreScreen(ZDIntro intro) {
		// Start must be pressed first, so that the intro has a started game whose intent the
		// result is matched to.
		intro.findViewById(R.id.start_button).performClick();
		Intent result = new Intent().putExtra("ZDendScore", 1234);
		for (int i = 0; i < 8; i++) {
			result.putExtra("item" + i, i + 1);
		}
		for (int i = 0; i < 12; i++) {
			result.putExtra("achievement" + i, EARNED[i]);
		}
		// RESULT_FIRST_USER is the win code, so the intro answers with the score screen, whose
		// intent is returned.
		shadowOf(intro).receiveResult(shadowOf(intro).getNextStartedActivityForResult().intent,
				Activity.RESULT_FIRST_USER, result);
		return shadowOf(intro).getNextStartedActivityForResult().intent;
	}

	/**
	 * Set by the OpenFeint callbacks; the assertions read it straight after each call, so they
	 * rely on the callback having run by then.
	 */
	boolean lastAnswer;

	@Test
	public void showsScoresPostsThemAndUnlocksTheEarnedAchievements() throws InterruptedException {
		ZDScore score = Robolectric.buildActivity(ZDScore.class, scoreScreen(menu().get())).setup().get();
		// The score is posted during setup.
		assertEquals("Score posted.", ShadowToast.getTextOfLatestToast());
		// Waits in real time and then runs the main looper, so work posted to it in that time has
		// run before the views are read.
		Thread.sleep(300);
		shadowOf(getMainLooper()).idle();

		TextView total = (TextView) score.findViewById(R.id.score_total);
		assertEquals("1234", total.getText().toString());
		assertNotEquals(Typeface.DEFAULT, total.getTypeface());
		assertTrue(total.getHeight() > 0);
		// Each text's size is expected to match its measured height.
		assertEquals(total.getHeight(), total.getTextSize(), 0.01);
		for (int i = 0; i < 8; i++) {
			TextView item = (TextView) score.findViewById(R.id.score_detail_pot + i);
			assertEquals(String.valueOf(i + 1), item.getText().toString());
			assertEquals(total.getTypeface(), item.getTypeface());
		}

		new Score(1234, null).submitTo(new Leaderboard("782246"), new Score.SubmitToCB() {
			public void onSuccess(boolean newHighScore) {
				lastAnswer = newHighScore;
			}

			public void onFailure(String exceptionMessage) {
			}
		});
		// The screen already posted 1234, so a second submit of the same score is not a new high
		// score.
		assertFalse("1234 already stands on leaderboard 782246", lastAnswer);
		for (int i = 0; i < 12; i++) {
			new Achievement(String.valueOf(1034722 + 10 * i)).unlock(new Achievement.UnlockCB() {
				public void onSuccess(boolean newUnlock) {
					lastAnswer = newUnlock;
				}

				public void onFailure(String exceptionMessage) {
				}
			});
			// An earned achievement was already unlocked by the screen, so unlocking it again
			// answers false; the others answer true.
			assertEquals("achievement " + i, !EARNED[i], lastAnswer);
		}
	}

	@Test
	public void buttonsLeadToMenuNewGameDashboardAndExit() {
		ZDIntro intro = menu().get();
		ZDScore main = Robolectric.buildActivity(ZDScore.class, scoreScreen(intro)).setup().get();
		main.findViewById(R.id.score_main).performClick();
		// Main returns a code that leaves the intro on its menu with nothing started.
		returnTo(intro, main);
		assertNull(shadowOf(intro).getNextStartedActivityForResult());
		assertEquals("layout_main", screen(intro));

		ZDScore retry = Robolectric.buildActivity(ZDScore.class, scoreScreen(intro)).setup().get();
		retry.findViewById(R.id.score_retry).performClick();
		returnTo(intro, retry);
		// Retry makes the intro start a new game with request code 1.
		IntentForResult game = shadowOf(intro).getNextStartedActivityForResult();
		assertEquals(ZombieGate.class.getName(), game.intent.getComponent().getClassName());
		assertEquals(1, game.requestCode);

		ZDScore ranking = Robolectric.buildActivity(ZDScore.class, scoreScreen(intro)).setup().get();
		ShadowLog.clear();
		ranking.findViewById(R.id.openfeint_btn).performClick();
		assertEquals("Dashboard.open", ShadowLog.getLogsForTag("OpenFeint").get(0).msg);
		// The leaderboard button opens the dashboard and keeps the score screen open.
		assertFalse(ranking.isFinishing());

		back(ranking);
		returnTo(intro, ranking);
		IntentForResult exit = shadowOf(intro).getNextStartedActivityForResult();
		// Back on the score screen leads the intro to the exit popup with request code 3.
		assertEquals(ZDExit.class.getName(), exit.intent.getComponent().getClassName());
		assertEquals(3, exit.requestCode);
	}
}
