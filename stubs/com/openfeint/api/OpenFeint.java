/*
 * Stand-in for the OpenFeint SDK's entry point. The OpenFeint service is gone and no registry
 * serves its SDK: login signs the player in at once, with no login screen.
 */
package com.openfeint.api;

public class OpenFeint {
	private static boolean sLoggedIn = false;

	public static void login() {
		sLoggedIn = true;
	}

	/** True once a player has signed in. */
	public static boolean lastLoggedInUser() {
		return sLoggedIn;
	}
}
