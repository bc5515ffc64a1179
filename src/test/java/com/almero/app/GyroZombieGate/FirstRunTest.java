/*
 * Drives a first launch with no network and the 40,960,000 free bytes from AppTest. It checks the
 * intro screen and its running progress animation, then the title 500 ms later with CopyToSDCard
 * set and no login running. The main menu follows 2100 ms after that.
 */
package com.almero.app.GyroZombieGate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start: the launcher activity on a first run, offline, from its copy screen
 * to the main menu. Prints each screen it shows.
 */
public class FirstRunTest extends AppTest {
	@Test
	public void firstRunCopiesThenShowsTitleAndMenu() {
		ActivityController<ZDIntro> controller = Robolectric.buildActivity(ZDIntro.class).setup();
		ZDIntro intro = controller.get();
		// Setup alone writes the first-run preferences: sound on, the package name, and Agreement
		// stored as false.
		assertTrue(prefs().getBoolean("Sound", false));
		assertEquals("com.almero.app.GyroZombieGate", prefs().getString("PackageName", null));
		assertFalse(prefs().getBoolean("Agreement", true));
		System.out.println("ZDIntro shows " + screen(intro));
		assertEquals("layout_intro", screen(intro));
		// The progress animation is only checked once the window has gained focus.
		controller.windowFocusChanged(true);
		ImageView progress = (ImageView) intro.findViewById(R.id.progress_anim);
		assertTrue(((AnimationDrawable) progress.getBackground()).isRunning());

		pass(500);
		System.out.println("ZDIntro shows " + screen(intro));
		assertEquals("layout_gametitle", screen(intro));
		assertTrue(prefs().getBoolean("CopyToSDCard", false));
		assertFalse(OpenFeintApplication.mProcessingLogin);

		pass(2100);
		System.out.println("ZDIntro shows " + screen(intro));
		assertEquals("layout_main", screen(intro));
	}
}
