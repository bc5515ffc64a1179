/*
 * Checks that ZDUtils.unpackOnSdCard fails with an IOException while external storage is unmounted
 * or a needed folder cannot be made. It also checks that, with storage mounted, each asset lands
 * at the same path under the external storage directory. The first test uses the app's own assets.
 * The second builds a small zip laid out like an APK and loads it into an AssetManager, so the
 * files and their contents are known.
 */
package com.almero.app.GyroZombieGate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Unpacking the game assets onto the SD card. */
public class ZDUtilsTest extends AppTest {
	/**
	 * Gives the second test a fresh folder for its zip, removed after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void unpacksIntoTheCardsFoldersOnlyWhenTheyCanBeMade() throws IOException {
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		// No mounted state has been set yet, so the call must fail with this exact message.
		IOException unmounted = assertThrows(IOException.class, () -> ZDUtils.unpackOnSdCard(assets));
		assertEquals("SD Card not available", unmounted.getMessage());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ZDUtils.unpackOnSdCard(assets);
		File meshes = new File(Environment.getExternalStorageDirectory(), "Irrlicht/ar_game/bg_meshes");
		assertTrue(meshes.isDirectory());

		// The delete only succeeds on an empty folder, and a plain file then takes its path, so
		// the next unpack cannot make that folder and must fail.
		assertTrue(meshes.delete() && meshes.createNewFile());
		assertThrows(IOException.class, () -> ZDUtils.unpackOnSdCard(assets));
	}

	/** Each folder's files land in the same folder on the card; its subfolders are not files. */
	@Test
	public void copiesEachAssetFolderIntoItsCardFolder() throws IOException {
		String[] files = {"Irrlicht/engine.cfg", "Irrlicht/ar_game/level.txt", "Irrlicht/ar_game/bg_meshes/ground.obj"};
		File apk = folder.newFile("game.apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/Irrlicht/ar_game/"));
			zip.putNextEntry(new ZipEntry("assets/Irrlicht/ar_game/bg_meshes/"));
			for (String name : files) {
				zip.putNextEntry(new ZipEntry("assets/" + name));
				// Each file's content is its own path, so the check below shows that each copy
				// came from the right asset.
				zip.write(name.getBytes());
			}
		}
		AssetManager assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ZDUtils.unpackOnSdCard(assets);
		for (String name : files) {
			File copy = new File(Environment.getExternalStorageDirectory(), name);
			assertEquals(name, new String(Files.readAllBytes(copy.toPath())));
		}
	}
}
