/*
 * Hosts the game on the AndEngine activity lifecycle. It fixes an 800x480 camera, then in
 * onCreateResources sets up the games helper, two hidden banner ads and the shared
 * ResourcesManager. It then lets SceneManager build the splash scene, and a one-shot two-second
 * timer swaps in the main menu. Lifecycle callbacks forward to the helper (start, stop, activity
 * results) and mute or unmute audio on pause and resume. Scenes call back into it for analytics
 * trackers, the API client, banner toggles and quitting.
 */
package com.midetec.kebabpalace;

import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.example.games.basegameutils.GameHelper;
import com.midetec.kebabpalace.manager.ResourcesManager;
import com.midetec.kebabpalace.manager.SceneManager;

import java.util.HashMap;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

public class GameActivity extends BaseGameActivity implements GameHelper.GameHelperListener {

	/**
	 * All scene coordinates assume this 800x480 camera, so (400, 240) is the centre of the screen.
	 */
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;
	private static final String ANALYTICS_PROPERTY_ID = "UA-00000000-1";
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	/**
	 * Keys of the tracker cache; getTracker makes at most one tracker per key.
	 */
	public enum TrackerName {
		APP_TRACKER
	}

	private SmoothCamera camera;
	private GameHelper gameHelper;
	private AdView adLoading;
	private AdView adRMK;
	/**
	 * Only read and written inside the synchronized getTracker.
	 */
	private final HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

	@Override
	public EngineOptions onCreateEngineOptions() {
		// The two 2000 values are the camera's maximum scroll speed per second on x and y, and
		// 1.0f is its maximum zoom change per second.
		camera = new SmoothCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, 2000, 2000, 1.0f);
		return new EngineOptions(camera);
	}

	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) {
		gameHelper = new GameHelper(this);
		gameHelper.setup(this);
		// Both banners are created hidden; scenes show the bottom-centre one while loading and the
		// top-right one through addsRMK.
		adLoading = addBanner(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		adRMK = addBanner(Gravity.TOP | Gravity.RIGHT);
		// The scenes take their regions, fonts and vbom from ResourcesManager, so it must be
		// prepared before the callback lets the engine go on to onCreateScene.
		ResourcesManager.prepareManager(mEngine, this, camera, getVertexBufferObjectManager());
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) {
		SceneManager.getInstance().createSplashScene(pOnCreateSceneCallback);
	}

	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) {
		// Fires after two seconds of engine time and unregisters itself, so the menu is created
		// only once.
		mEngine.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				mEngine.unregisterUpdateHandler(pTimerHandler);
				SceneManager.getInstance().createMenuScene();
			}
		}));
		// Population is reported done at once; the switch to the menu waits only on the timer.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back press goes to the scene on show and is consumed, so each scene decides what
		// back does; returning true stops the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SceneManager.getInstance().getCurrentScene().onBackKeyPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The helper follows the activity's visibility, and stopping lets the API client
		// disconnect.
		gameHelper.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		gameHelper.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		gameHelper.onActivityResult(requestCode, resultCode, data);
	}

	// The scenes ask the API client whether it is connected; the helper's answers need nothing more.
	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing mutes both the music and sound managers, and onResume restores them.
		ResourcesManager.getInstance().audioMute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ResourcesManager.getInstance().audioUnmute();
	}

	/**
	 * Creates the tracker for a name on first request and returns the cached one afterwards; being
	 * synchronized, two threads cannot both create one.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!trackers.containsKey(trackerId)) {
			trackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(ANALYTICS_PROPERTY_ID));
		}
		return trackers.get(trackerId);
	}

	public GameHelper getGameHelper() {
		return gameHelper;
	}

	public GoogleApiClient getApiClient() {
		return gameHelper.getApiClient();
	}

	/**
	 * Creates a 320x50 banner that starts loading its ad at once. The banner is laid over the
	 * engine view with the given gravity and stays invisible until showBanner.
	 */
	private AdView addBanner(int gravity) {
		AdView banner = new AdView(this);
		banner.setAdSize(AdSize.BANNER);
		banner.setAdUnitId(AD_UNIT_ID);
		banner.loadAd(new AdRequest.Builder().build());
		banner.setVisibility(View.GONE);
		addContentView(banner, new FrameLayout.LayoutParams(320, 50, gravity));
		return banner;
	}

	/**
	 * Android views may only be changed on the UI thread, so the visibility change is posted
	 * there; this lets callers on any thread toggle a banner.
	 */
	private void showBanner(final AdView banner, final boolean show) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				banner.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void addsLoading(boolean show) {
		showBanner(adLoading, show);
	}

	public void addsRMK(boolean show) {
		showBanner(adRMK, show);
	}

	/**
	 * Ends the activity; the back key on the menu and the QUIT item both lead here.
	 */
	public void quitGame() {
		finish();
	}
}
