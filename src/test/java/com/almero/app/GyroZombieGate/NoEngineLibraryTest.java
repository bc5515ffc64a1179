package com.almero.app.GyroZombieGate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.almero.shared3dengine.IRRlichtNATIVE;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Loading the engine library when it is missing: its own surefire execution has no library path. */
public class NoEngineLibraryTest extends AppTest {
	@Test
	public void answersFalseWithoutTheEngineLibrary() {
		assertFalse(IRRlichtNATIVE.loadIRRLibrary());
		assertEquals("The library libirrlicht.so could not be loaded", ShadowLog.getLogsForTag("Irrlicht").get(0).msg);
	}
}
