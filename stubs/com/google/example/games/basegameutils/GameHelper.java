// Stand-in for the sign-in helper of Google's BaseGameUtils (com.google.example.games.basegameutils.GameHelper),
// with the isWorking field the game reads. Play services count as present, but there is no sign-in server:
// beginUserInitiatedSignIn() does not sign in. Only a test's own call to getApiClient().connect() connects.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
	public boolean isWorking = true;

	private final GoogleApiClient mGoogleApiClient = new GoogleApiClient();
	private int mSignInAttempts;

	public GameHelper(final Activity pActivity) {
	}

	public GoogleApiClient getApiClient() {
		return this.mGoogleApiClient;
	}

	public boolean isSignedIn() {
		return this.mGoogleApiClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		this.mSignInAttempts++;
	}

	public int getSignInAttempts() {
		return this.mSignInAttempts;
	}

	public void signOut() {
		this.mGoogleApiClient.disconnect();
	}
}
