/*
 * Stand-in for the OpenFeint dashboard. There is no dashboard screen: opening it is only logged.
 */
package com.openfeint.api.ui;

import android.util.Log;

public class Dashboard {
	public static void open() {
		Log.i("OpenFeint", "Dashboard.open");
	}
}
