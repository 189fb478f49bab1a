// Stand-in for the sign-in helper of Google's BaseGameUtils (com.google.example.games.basegameutils.GameHelper),
// with the isWorking field the game reads. Play services count as present, but there is no sign-in server:
// setup() makes the API client (asking for it before throws), onStart() connects nobody, onStop() disconnects,
// no sign-in result ever comes back, and beginUserInitiatedSignIn() does not sign in. Only a test's own call to
// getApiClient().connect() connects.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	public boolean isWorking = true;

	private GoogleApiClient mGoogleApiClient;
	private int mSignInAttempts;

	public GameHelper(final Activity pActivity) {
	}

	public void setup(final GameHelperListener pListener) {
		this.mGoogleApiClient = new GoogleApiClient();
	}

	public GoogleApiClient getApiClient() {
		if (this.mGoogleApiClient == null) {
			throw new IllegalStateException("The API client is made by setup(), which has not been called.");
		}
		return this.mGoogleApiClient;
	}

	public void onStart(final Activity pActivity) {
		this.getApiClient();
	}

	public void onStop() {
		this.getApiClient().disconnect();
	}

	public void onActivityResult(final int pRequestCode, final int pResultCode, final Intent pData) {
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
