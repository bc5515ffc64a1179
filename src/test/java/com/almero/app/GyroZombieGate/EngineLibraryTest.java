package com.almero.app.GyroZombieGate;

import static org.junit.Assert.assertTrue;

import com.almero.shared3dengine.IRRlichtNATIVE;

import org.junit.Test;

/** Loading the engine library when it is on the library path. */
public class EngineLibraryTest extends AppTest {
	@Test
	public void loadsTheEngineLibrary() {
		assertTrue(IRRlichtNATIVE.loadIRRLibrary());
	}
}
