/*
 * Covers the intro's paths other than the offline first run. These are a first run online with an
 * OpenFeint login, a data partition too small to go on, and a later launch with CopyToSDCard
 * already set. Each test drives the screens with pass and reads them through screen.
 */
package com.almero.app.GyroZombieGate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.openfeint.api.OpenFeint;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** The intro's other starts: online, low on storage and a later launch. */
public class IntroTest extends AppTest {
	@Test
	public void firstRunOnlineLogsInThenShowsTitleAndMenu() {
		network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ActivityController<ZDIntro> controller = Robolectric.buildActivity(ZDIntro.class).setup();
		ZDIntro intro = controller.get();
		assertEquals("layout_intro", screen(intro));

		pass(500);
		assertTrue(OpenFeint.lastLoggedInUser());
		assertTrue(prefs().getBoolean("CopyToSDCard", false));
		assertEquals("layout_gametitle", screen(intro));
		pass(2100);
		assertEquals("layout_main", screen(intro));

		// The login is done: neither a return to this screen nor a new launch in this process
		// waits for it.
		controller.pause().resume();
		// Resuming leaves the menu in place, and a second launch sets up without waiting on a
		// login.
		assertEquals("layout_main", screen(intro));
		Robolectric.buildActivity(ZDIntro.class).setup();
	}

	/** Exactly 20 MB free is not enough: the space must exceed it. */
	@Test
	public void lowStorageShowsMemoryPopupThatClosesTheApp() {
		// 5120 blocks of 4096 bytes is 20,971,520 bytes, which is exactly 20 MB.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 5120, 5120, 5120);
		ZDIntro intro = Robolectric.setupActivity(ZDIntro.class);
		assertEquals("layout_memorypopup", screen(intro));
		Typeface font = ((TextView) intro.findViewById(R.id.popup_text_1)).getTypeface();
		// Both popup texts share one custom typeface rather than the default.
		assertNotEquals(Typeface.DEFAULT, font);
		assertEquals(font, ((TextView) intro.findViewById(R.id.popup_text_2)).getTypeface());
		pass(3000);
		// The popup has no timer: three seconds later it still shows.
		assertEquals("layout_memorypopup", screen(intro));

		intro.findViewById(R.id.confirm_btn).performClick();
		assertTrue(intro.isFinishing());
	}

	@Test
	public void laterLaunchShowsLogoTitleMenuAndSwallowsKeysUntilThen() {
		prefs().edit().putBoolean("CopyToSDCard", true).commit();
		ZDIntro intro = Robolectric.setupActivity(ZDIntro.class);
		assertEquals(View.INVISIBLE, intro.findViewById(R.id.progress_anim).getVisibility());
		assertEquals(View.INVISIBLE, intro.findViewById(R.id.logo1_text_2).getVisibility());
		// Back during the logo is swallowed: the screen does not finish and moves on by its timer.
		back(intro);
		pass(900);
		// At 900 ms the logo still shows; the title appears by 1100 ms and the menu by 3100 ms,
		// which is inside AppTest's 3500 ms wait.
		assertEquals("layout_intro", screen(intro));
		pass(200);
		assertEquals("layout_gametitle", screen(intro));
		back(intro);
		// Back on the title starts no activity.
		assertNull(shadowOf(intro).getNextStartedActivity());
		pass(2000);
		assertEquals("layout_main", screen(intro));
		assertFalse(intro.isFinishing());

		back(intro);
		// Back opens the exit popup only once the menu is showing.
		assertEquals(ZDExit.class.getName(), shadowOf(intro).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
