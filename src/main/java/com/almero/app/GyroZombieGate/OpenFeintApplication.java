package com.almero.app.GyroZombieGate;

import android.app.Application;

/**
 * The application class named in the manifest. ZDIntro sets mProcessingLogin while the OpenFeint
 * login runs and picks the intro sequence up again in onResume.
 */
public class OpenFeintApplication extends Application {
	public static boolean mProcessingLogin = false;
}
