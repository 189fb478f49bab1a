// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient. There is no Google
// server here: nothing in the game connects it; only a test's own call to connect() does.
package com.google.android.gms.common.api;

public class GoogleApiClient {
	private boolean mConnected;

	/**
	 * Connects at once; Play services connect asynchronously.
	 */
	public void connect() {
		this.mConnected = true;
	}

	public void disconnect() {
		this.mConnected = false;
	}

	public boolean isConnected() {
		return this.mConnected;
	}
}
