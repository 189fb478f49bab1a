// Stand-in for AndEngine's org.andengine.util.debug.Debug: prints to standard output and to Log.
package org.andengine.util.debug;

import android.util.Log;

public class Debug {
	private static final String TAG = "AndEngine";

	public static void i(final String pMessage) {
		System.out.println("I/" + TAG + ": " + pMessage);
		Log.i(TAG, pMessage);
	}

	public static void e(final String pMessage) {
		System.out.println("E/" + TAG + ": " + pMessage);
		Log.e(TAG, pMessage);
	}

	public static void e(final Throwable pThrowable) {
		System.out.println("E/" + TAG + ": " + pThrowable);
		Log.e(TAG, "", pThrowable);
	}
}
