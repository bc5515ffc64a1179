package com.almero.app.GyroZombieGate;

import static org.junit.Assert.assertTrue;

import com.almero.shared3dengine.IRRlichtNATIVE;

import org.junit.Test;

/** Job 16, with the engine library on the library path. */
public class EngineLibraryTest extends AppTest {
	@Test
	public void loadsTheEngineLibrary() {
		assertTrue(IRRlichtNATIVE.loadIRRLibrary());
	}
}
