/*
 * Presses each main menu button on a later launch reached through AppTest.menu and checks what it
 * changes. That covers the Sound preference, the menu music in ZDIntro.mPlayer, the click effect
 * in ZDIntro.mSoundPool, toasts, the activities started and the result codes. The help and exit
 * screens are built from the intents the menu started. Exit results are handed back to the intro
 * by hand through receiveResult.
 */
package com.almero.app.GyroZombieGate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The main menu's buttons and Back. */
public class MenuTest extends AppTest {
	@Test
	public void soundButtonTogglesAndPersistsSound() {
		ZDIntro intro = menu().get();
		View sound = intro.findViewById(R.id.sound_button);
		// A later launch starts with sound on, so the button is selected and the menu music is
		// playing.
		assertTrue(sound.isSelected());
		assertTrue(ZDIntro.mPlayer.isPlaying());

		// Turning sound off saves false, stops the music, shows a toast and still plays the click
		// through the effect pool.
		sound.performClick();
		assertFalse(prefs().getBoolean("Sound", true));
		assertFalse(ZDIntro.mPlayer.isPlaying());
		assertEquals("Sound Off", ShadowToast.getTextOfLatestToast());
		assertFalse(sound.isSelected());
		assertTrue(shadowOf(ZDIntro.mSoundPool).wasResourcePlayed(R.raw.click_effect));

		sound.performClick();
		assertTrue(prefs().getBoolean("Sound", false));
		assertTrue(ZDIntro.mPlayer.isPlaying());
		assertEquals("Sound On", ShadowToast.getTextOfLatestToast());
		assertTrue(sound.isSelected());
	}

	@Test
	public void gyroButtonReversesTheNextGame() {
		ZDIntro intro = menu().get();
		View gyro = intro.findViewById(R.id.gyro_button);
		gyro.performClick();
		// Selecting gyro reverses the direction of the next game: Start then asks for ZombieGate
		// with request code 1 and the extra gyro set to 1, and to 0 once gyro is cleared.
		assertTrue(gyro.isSelected());
		assertEquals("It is set up to move to the reverse direction.", ShadowToast.getTextOfLatestToast());
		intro.findViewById(R.id.start_button).performClick();
		IntentForResult game = shadowOf(intro).getNextStartedActivityForResult();
		assertEquals(ZombieGate.class.getName(), game.intent.getComponent().getClassName());
		assertEquals(1, game.requestCode);
		assertEquals(1, game.intent.getIntExtra("gyro", -1));

		gyro.performClick();
		assertFalse(gyro.isSelected());
		intro.findViewById(R.id.start_button).performClick();
		assertEquals(0, shadowOf(intro).getNextStartedActivity().getIntExtra("gyro", -1));
	}

	@Test
	public void scoreButtonOpensDashboardAndMusicPausesWithTheScreen() {
		ActivityController<ZDIntro> controller = menu();
		ZDIntro intro = controller.get();
		ShadowLog.clear();
		intro.findViewById(R.id.score_button).performClick();
		assertTrue(shadowOf(ZDIntro.mSoundPool).wasResourcePlayed(R.raw.click_effect));
		// The dashboard call is read back from the log under the OpenFeint tag.
		assertEquals("Dashboard.open", ShadowLog.getLogsForTag("OpenFeint").get(0).msg);
		controller.pause();
		// Pausing the menu screen pauses its music.
		assertFalse(ZDIntro.mPlayer.isPlaying());
	}

	@Test
	public void helpPagesTurnAndCloseWhileMusicPlays() {
		ActivityController<ZDIntro> intro = menu();
		intro.get().findViewById(R.id.help_button).performClick();
		Intent help = shadowOf(intro.get()).getNextStartedActivity();
		// The menu is paused before the help screen is built, as it would be while sitting behind
		// it.
		intro.pause();
		ActivityController<ZDHelp> controller = Robolectric.buildActivity(ZDHelp.class, help).setup();
		ZDHelp page = controller.get();

		page.findViewById(R.id.next_button).performClick();
		// The second page adds a back button and a main-menu button; back returns to the first
		// page, which has no back button.
		assertNotNull(page.findViewById(R.id.back_button));
		assertNotNull(page.findViewById(R.id.main_button_2));
		page.findViewById(R.id.back_button).performClick();
		assertNull(page.findViewById(R.id.back_button));
		page.findViewById(R.id.next_button).performClick();
		page.findViewById(R.id.main_button_2).performClick();
		assertTrue(page.isFinishing());
		controller.pause();
		// The menu's music keeps playing through the help screen, even after that screen pauses.
		assertTrue(ZDIntro.mPlayer.isPlaying());
	}

	@Test
	public void backOpensExitPopupWhoseConfirmClosesTheApp() {
		ZDIntro intro = menu().get();
		back(intro);
		IntentForResult exit = shadowOf(intro).getNextStartedActivityForResult();
		// Back on the menu starts the exit popup for a result, with request code 3.
		assertEquals(3, exit.requestCode);

		ZDExit cancel = Robolectric.buildActivity(ZDExit.class, exit.intent).setup().get();
		cancel.findViewById(R.id.cancel_btn).performClick();
		// Both cancel and Back give ZD_RESULT_CANCEL, which leaves the intro running.
		assertEquals(ZDConfig.ZD_RESULT_CANCEL, shadowOf(cancel).getResultCode());
		ZDExit back = Robolectric.buildActivity(ZDExit.class, exit.intent).setup().get();
		back(back);
		assertEquals(ZDConfig.ZD_RESULT_CANCEL, shadowOf(back).getResultCode());
		shadowOf(intro).receiveResult(exit.intent, ZDConfig.ZD_RESULT_CANCEL, new Intent());
		assertFalse(intro.isFinishing());

		ZDExit confirm = Robolectric.buildActivity(ZDExit.class, exit.intent).setup().get();
		confirm.findViewById(R.id.confirm_btn).performClick();
		assertTrue(confirm.isFinishing());
		assertEquals(ZDConfig.ZD_RESULT_MAIN, shadowOf(confirm).getResultCode());
		shadowOf(intro).receiveResult(exit.intent, ZDConfig.ZD_RESULT_MAIN, new Intent());
		// Confirm gives ZD_RESULT_MAIN, and the intro finishes when it receives it.
		assertTrue(intro.isFinishing());
	}
}
