package com.almero.app.GyroZombieGate;

import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the game assets under Irrlicht, ar_game and bg_meshes to the same paths on external
 * storage.
 */
public class ZDUtils {
	public static void unpackOnSdCard(AssetManager mAssets) throws IOException{
		// Check whether SD card is available first
		if (Environment.getExternalStorageState().compareTo(Environment.MEDIA_MOUNTED) != 0) {
			throw new IOException("SD Card not available");
        }
		
		// Get SD card directory
		File fSdcard = Environment.getExternalStorageDirectory();
		// Get Absoult SD card path
		File fSdCardAsb = fSdcard.getAbsoluteFile();
		
		// Asset directory paths
		String dIrrlicht = "Irrlicht";
		String dArGame = dIrrlicht + "/ar_game";
		String dBgMeshes = dArGame + "/bg_meshes";
		
		
		// Convert the strings to File instances		
		File fIrrlicht = new File(fSdCardAsb, dIrrlicht);
		File fArgame = new File (fSdCardAsb, dArGame);
		File fBgMeshes = new File(fSdCardAsb, dBgMeshes); 
		
		/* 
		 * Now, Directories of each resources are available
		 * fIrrlicht, fArgame, fBgMeshes
		 */
		
		// Sanity check for different situations. Make directories
		if (fIrrlicht.exists() && !fIrrlicht.isDirectory()){
			throw new IOException("Irrlicht exists and is not a directory on SD Card");
		}
		
		if (!fIrrlicht.exists()){
			fIrrlicht.mkdirs();
		}

		if (fArgame.exists() && !fArgame.isDirectory()){
			throw new IOException("Irrlicht exists and is not a directory on SD Card");
		}
		
		if (!fArgame.exists()){
			fArgame.mkdirs();
		}

		if (fBgMeshes.exists() && !fBgMeshes.isDirectory()){
			throw new IOException("Irrlicht exists and is not a directory on SD Card");
		}
		
		if (!fBgMeshes.exists()){
			fBgMeshes.mkdirs();
		}
		
		// Move files from Asset folder to SD card
		// 1. Irrlicht files
		
		String[] fList = mAssets.list(dIrrlicht);
		// Existing files are overwritten on every run. Only the files listed directly in each
		// asset folder are copied, in 4096-byte chunks until read returns no more data; a subfolder
		// such as ar_game lists its own names and is copied by its own pass.
		for (String filename: fList){
			if (mAssets.list(dIrrlicht + '/' + filename).length > 0) continue;
			InputStream in = mAssets.open(dIrrlicht + '/' + filename);
			OutputStream out = new FileOutputStream(new File(fIrrlicht, filename));
		
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) > 0){
				out.write(buf, 0, len);
			}			
			out.flush();
			out.close();
			in.close();
		}
		// 2. Argame files
		
		fList = mAssets.list(dArGame);
		for (String filename: fList){
			if (mAssets.list(dArGame + "/" + filename).length > 0) continue;
			InputStream in = mAssets.open(dArGame + "/" + filename);
			OutputStream out = new FileOutputStream(new File(fArgame, filename));
		
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) > 0){
				out.write(buf, 0, len);
			}
			out.flush();
			out.close();
			in.close();
		}
		
		// 3. Bg meshes files
		
		fList = mAssets.list(dBgMeshes);
		for (String filename: fList){
			InputStream in = mAssets.open(dBgMeshes + "/" + filename);
			OutputStream out = new FileOutputStream(new File(fBgMeshes, filename));
		
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) > 0){
				out.write(buf, 0, len);
			}
			out.flush();
			out.close();
			in.close();
		}
		
	}// end unpackOnSdCard
}
