// Stand-in for Splunk Mint's com.splunk.mint.Mint crash reporter: logs the exception with its extra data
// instead of sending it.
package com.splunk.mint;

import android.util.Log;

import java.util.HashMap;

public class Mint {
	public static void logException(final HashMap<String, Object> pExtraData, final Exception pException) {
		Log.e("Mint", "Exception " + pExtraData, pException);
	}
}
