// Stand-in for Google Play services analytics' com.google.android.gms.analytics.Tracker: keeps every hit
// it is sent, with the screen name set at the time.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	private final String mTrackingId;
	private String mScreenName;
	private final List<Map<String, String>> mHits = new ArrayList<Map<String, String>>();

	Tracker(final String pTrackingId) {
		this.mTrackingId = pTrackingId;
	}

	public void setScreenName(final String pScreenName) {
		this.mScreenName = pScreenName;
	}

	public synchronized void send(final Map<String, String> pHit) {
		final Map<String, String> hit = new HashMap<String, String>(pHit);
		hit.put("&tid", this.mTrackingId);
		if (this.mScreenName != null) {
			hit.put("&cd", this.mScreenName);
		}
		this.mHits.add(hit);
	}

	/**
	 * The library's Tracker has no such method. This returns a copy of the kept hits.
	 */
	public synchronized List<Map<String, String>> getHits() {
		return new ArrayList<Map<String, String>>(this.mHits);
	}
}
