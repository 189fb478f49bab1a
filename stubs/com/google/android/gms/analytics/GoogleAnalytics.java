// Stand-in for Google Play services analytics' com.google.android.gms.analytics.GoogleAnalytics: makes
// trackers that keep their hits on the device (nothing is sent anywhere).
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics sInstance;

	public static synchronized GoogleAnalytics getInstance(final Context pContext) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics();
		}
		return sInstance;
	}

	public Tracker newTracker(final String pTrackingId) {
		return new Tracker(pTrackingId);
	}
}
