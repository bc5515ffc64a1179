package com.almero.app.GyroZombieGate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;

/** Job 17: unpacking onto the SD card. */
public class ZDUtilsTest extends AppTest {
	@Test
	public void unpacksIntoTheCardsFoldersOnlyWhenTheyCanBeMade() throws IOException {
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		IOException unmounted = assertThrows(IOException.class, () -> ZDUtils.unpackOnSdCard(assets));
		assertEquals("SD Card not available", unmounted.getMessage());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ZDUtils.unpackOnSdCard(assets);
		File meshes = new File(Environment.getExternalStorageDirectory(), "Irrlicht/ar_game/bg_meshes");
		assertTrue(meshes.isDirectory());

		assertTrue(meshes.delete() && meshes.createNewFile());
		assertThrows(IOException.class, () -> ZDUtils.unpackOnSdCard(assets));
	}
}
