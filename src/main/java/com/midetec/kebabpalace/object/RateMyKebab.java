/*
 * A restaurant rating panel that turns cleanliness, customer satisfaction and experience into star
 * bars and a reputation bar, with buttons that open Google Play Games leaderboards and
 * achievements. The constructor builds the buttons and bars, loads the three scores from the
 * database, syncs the scene's dirt and draws once. After that, a one-second timer redraws the bars
 * and saves every 11 seconds. Other code feeds it through feedback(), addClean() and addXp().
 * forceSave() writes once and stops later saves.
 */
package com.midetec.kebabpalace.object;

import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.midetec.kebabpalace.base.LevelInfo;
import com.midetec.kebabpalace.clickable.SpriteButtonScaleAlpha;
import com.midetec.kebabpalace.manager.ResourcesManager;
import com.midetec.kebabpalace.scene.ResturantScene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

public class RateMyKebab extends Sprite {

	VertexBufferObjectManager vbom;
	/**
	 * Star counts of 1 to 5 from the last updateStats; each star is 40 units of bar width.
	 */
	int starsSatis, starsClean, starsOverall;
	/**
	 * Raw scores: satisfaction and cleanliness start at 500 until loadData replaces them, and
	 * feedback() and addClean() clamp them to 0..1000.
	 */
	int satis, xp, cleanAmnt;

	Text xpText, rankText;
	Rectangle xpFill, cleanFill, satisFill, overallFill;

	ResturantScene resturantScene;
	ResourcesManager resourcesManager;

	public RateMyKebab(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager,
			ResturantScene resturantSceneInput) {

		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);

		resturantScene = resturantSceneInput;
		resourcesManager = ResourcesManager.getInstance();

		vbom = pVertexBufferObjectManager;

		satis = 500;
		xp = 0;
		cleanAmnt = 500;

		// close, leaderboard and achievement buttons
		SpriteButtonScaleAlpha close = new SpriteButtonScaleAlpha(this.getWidth()
				- resourcesManager.rmkRegionClose.getWidth() / 2, this.getHeight()
				- resourcesManager.rmkRegionClose.getHeight() / 2, resourcesManager.rmkRegionClose, vbom) {
			@Override
			public void onActivated() {
				resturantScene.closeRMK();
			}
		};
		resturantScene.registerTouchArea(close);

		SpriteButtonScaleAlpha highscores = new SpriteButtonScaleAlpha(112, 155, resourcesManager.rmkRegionHighscore,
				vbom) {
			TimerHandler signInWait;

			@Override
			public void onActivated() {
				// Without working Play services a toast is shown; with them, a connected client
				// opens the leaderboard directly, and otherwise sign-in starts on the UI thread.
				if (resourcesManager.activity.getGameHelper().isWorking) {
					if (resourcesManager.activity.getGameHelper().getApiClient().isConnected()) {
						openLeaderboard();
					}

					else {
						resourcesManager.activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								resourcesManager.activity.getGameHelper().beginUserInitiatedSignIn();
							}
						});

						// Any earlier poll is dropped, so repeated taps keep only one. The new
						// poll checks every 0.2 s and gives up after 300 misses, about 60 s,
						// opening the leaderboard if the client connects in time.
						unregisterUpdateHandler(signInWait);
						registerUpdateHandler(signInWait = new TimerHandler(0.2f, true, new ITimerCallback() {
							int tried = 0;

							public void onTimePassed(final TimerHandler pTimerHandler) {
								if (resourcesManager.activity.getGameHelper().getApiClient().isConnected()) {
									openLeaderboard();
									unregisterUpdateHandler(pTimerHandler);
								} else {
									tried++;
								}
								if (tried >= 300) {
									unregisterUpdateHandler(pTimerHandler);
								}
							}
						}));
					}
				} else {
					resourcesManager.activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(
									resourcesManager.activity,
									"Your device does not have google play services installed! Please update your android version",
									Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		};

		SpriteButtonScaleAlpha archievements = new SpriteButtonScaleAlpha(highscores.getX(), highscores.getY() + 128,
				resourcesManager.rmkArchievements, vbom) {
			TimerHandler signInWait;

			@Override
			public void onActivated() {
				if (resourcesManager.activity.getGameHelper().isWorking) {
					if (resourcesManager.activity.getGameHelper().getApiClient().isConnected()) {
						openArchievements();
					}

					else {
						resourcesManager.activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								resourcesManager.activity.getGameHelper().beginUserInitiatedSignIn();
							}
						});

						// The same sign-in poll as the leaderboard button, opening achievements
						// instead.
						unregisterUpdateHandler(signInWait);
						registerUpdateHandler(signInWait = new TimerHandler(0.2f, true, new ITimerCallback() {
							int tried = 0;

							public void onTimePassed(final TimerHandler pTimerHandler) {
								if (resourcesManager.activity.getGameHelper().getApiClient().isConnected()) {
									openArchievements();
									unregisterUpdateHandler(pTimerHandler);
								} else {
									tried++;
								}
								if (tried >= 300) {
									unregisterUpdateHandler(pTimerHandler);
								}
							}
						}));
					}
				} else {
					resourcesManager.activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(
									resourcesManager.activity,
									"Your device does not have google play services installed! Please update your android version",
									Toast.LENGTH_LONG).show();
						}
					});
				}

			}
		};

		resturantScene.registerTouchArea(highscores);
		resturantScene.registerTouchArea(archievements);

		this.attachChild(close);
		this.attachChild(highscores);
		this.attachChild(archievements);

		// rank
		rankText = new Text(650, 349, resourcesManager.fontRMK, "Noob", 50, vbom);
		rankText.setAnchorCenterX(0);

		// xp
		xpText = new Text(520, 116, resourcesManager.fontRMK, "0", 50, vbom);

		xpFill = new Rectangle(329, xpText.getY(), 0, 16, vbom);
		xpFill.setAnchorCenter(0, 0.5f);
		xpFill.setColor(Color.GREEN);

		Text reputationText = new Text(-10, xpFill.getHeight() / 2, resourcesManager.fontRMK, "Reputation", vbom);
		reputationText.setAnchorCenter(1, 0.5f);
		xpFill.attachChild(reputationText);

		this.attachChild(xpFill);
		this.attachChild(xpText);
		this.attachChild(rankText);

		// clean
		int starsX = 545;

		// The fill bars start at width 0 and sit 10 units right of their star images; updateStats
		// sets their widths.
		cleanFill = new Rectangle(starsX + 10, 280, 0, 30, vbom);
		cleanFill.setAnchorCenter(0, 0.5f);
		cleanFill.setColor(1, 212 / 255f, 42 / 255f);

		Sprite cleanStars = new Sprite(starsX, 280, resourcesManager.rmkRegionStars, vbom);
		cleanStars.setAnchorCenterX(0);

		Text cleanText = new Text(-10, cleanStars.getHeight() / 2, resourcesManager.fontRMK, "Cleanliness", vbom);
		cleanText.setAnchorCenter(1, 0.5f);
		cleanStars.attachChild(cleanText);

		this.attachChild(cleanFill);
		this.attachChild(cleanStars);

		// satis
		satisFill = new Rectangle(starsX + 10, 220, 0, 30, vbom);
		satisFill.setAnchorCenter(0, 0.5f);
		satisFill.setColor(1, 212 / 255f, 42 / 255f);

		Sprite satisStars = new Sprite(starsX, 220, resourcesManager.rmkRegionStars, vbom);
		satisStars.setAnchorCenterX(0);

		Text satsText = new Text(-10, satisStars.getHeight() / 2, resourcesManager.fontRMK, "Satisfaction", vbom);
		satsText.setAnchorCenter(1, 0.5f);
		satisStars.attachChild(satsText);

		this.attachChild(satisFill);
		this.attachChild(satisStars);

		// overall
		overallFill = new Rectangle(starsX + 10, 160, 0, 30, vbom);
		overallFill.setAnchorCenter(0, 0.5f);
		overallFill.setColor(1, 212 / 255f, 42 / 255f);

		Sprite overallStars = new Sprite(starsX, 160, resourcesManager.rmkRegionStars, vbom);
		overallStars.setAnchorCenterX(0);

		Text overallText = new Text(-10, overallStars.getHeight() / 2, resourcesManager.fontRMK, "Overall ", vbom);
		overallText.setAnchorCenter(1, 0.5f);
		overallStars.attachChild(overallText);

		this.attachChild(overallFill);
		this.attachChild(overallStars);

		// load data
		loadData();

		// update stars
		resturantScene.refreshDirtDirect(1000 - cleanAmnt);
		// Before the first draw, the scene's dirt is synced to the loaded cleanliness, passed
		// inverted: cleanAmnt 700 gives 300.
		updateStats();

		// 1 sec updatehandler
		this.registerUpdateHandler(new TimerHandler(1f, true, new ITimerCallback() {
			int saveTimer = 0;

			// A save happens when the counter reads 10 before its increment, so on the 11th tick
			// and every 11 ticks after.
			public void onTimePassed(final TimerHandler pTimerHandler) {

				if (saveTimer >= 10) {
					saveData();
					saveTimer = 0;
				}

				updateStats();

				saveTimer++;
			}
		}));

	}

	void openLeaderboard() {
		// The current xp is submitted each time, before the leaderboard screen is started on the
		// UI thread.
		Games.Leaderboards.submitScore(resourcesManager.activity.getApiClient(), "LEADERBOARD_ID_PLACEHOLDER", xp);

		resourcesManager.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				resourcesManager.activity
						.startActivityForResult(
								Games.Leaderboards.getLeaderboardIntent(resourcesManager.activity.getApiClient(),
										"LEADERBOARD_ID_PLACEHOLDER"), 5001);
			}
		});
	}

	void openArchievements() {
		resourcesManager.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				resourcesManager.activity.startActivityForResult(
						Games.Achievements.getAchievementsIntent(resourcesManager.activity.getApiClient()), 10001);
			}
		});
	}

	/**
	 * Recomputes all star bars and the reputation bar from the current scores and the scene's puke
	 * count.
	 */
	void updateStats() {
		// clean

		int pukes = resturantScene.pukeList.size();
		// More than 10 pukes leaves 1 star, and none gives 5.
		int starsPuke = 1;

		if (pukes == 0)
			starsPuke = 5;
		if (pukes >= 1 && pukes <= 2)
			starsPuke = 4;
		if (pukes >= 3 && pukes <= 5)
			starsPuke = 3;
		if (pukes >= 6 && pukes <= 10)
			starsPuke = 2;

		int starsDirt = 1;

		// cleanAmnt ranges 0..1000
		float cleanRatio = cleanAmnt / 1000f;

		// A boundary falls to the lower star: 500 gives 0.5 and 3 stars, and exactly 800 gives 4.
		if (cleanRatio > 0.8)
			starsDirt = 5;
		if (cleanRatio <= 0.8 && cleanRatio > 0.6)
			starsDirt = 4;
		if (cleanRatio <= 0.6 && cleanRatio > 0.4)
			starsDirt = 3;
		if (cleanRatio <= 0.4 && cleanRatio > 0.2)
			starsDirt = 2;
		if (cleanRatio <= 0.2)
			starsDirt = 1;

		starsClean = 1;
		// Cleanliness averages the two counts and rounds up: 4 puke stars and 3 dirt stars give
		// ceil(3.5) = 4, a 160-wide bar.
		starsClean = (int) Math.ceil((starsPuke + starsDirt) / 2f);

		cleanFill.setWidth(starsClean * 40);

		// satis
		starsSatis = 1;

		// Satisfaction below 200 keeps 1 star.
		if (satis >= 800 && satis <= 1000)
			starsSatis = 5;
		if (satis >= 600 && satis <= 799)
			starsSatis = 4;
		if (satis >= 400 && satis <= 599)
			starsSatis = 3;
		if (satis >= 200 && satis <= 399)
			starsSatis = 2;

		satisFill.setWidth(starsSatis * 40);

		// overall

		int tempOverall = (int) Math.floor((starsClean + starsSatis) / 2);
		// Overall is the rounded-down average, capped at one above the weaker score. Clean 1 and
		// satis 5 average to 3 but are capped to 2; clean 5 and satis 2 give 3.
		tempOverall = Math.min(starsClean + 1, tempOverall);
		tempOverall = Math.min(starsSatis + 1, tempOverall);
		starsOverall = tempOverall;

		overallFill.setWidth(starsOverall * 40);

		// xp
		int level = LevelInfo.getLevel(xp);
		// distances
		int xpLastLevel = LevelInfo.getXPTotal(level - 1);
		int xpNextLevel = LevelInfo.getXPTotal(level);

		float distanceMax = xpNextLevel - xpLastLevel;
		float distanceCurrent = xp - xpLastLevel;

		rankText.setText("" + level);

		xpText.setText(xp + "/" + xpNextLevel);
		xpFill.setWidth((distanceCurrent / distanceMax) * 440);

	}

	/**
	 * Adds a satisfaction change and clamps the result to 0..1000, so 950 plus 100 stays at 1000.
	 */
	public void feedback(int value) {
		int newSatis = satis + value;
		if (newSatis < 0)
			newSatis = 0;
		if (newSatis > 1000)
			newSatis = 1000;
		satis = newSatis;
	}

	/**
	 * Clamps like feedback() and pushes the new dirt amount straight to the scene; the stars catch
	 * up on the next one-second tick.
	 */
	public void addClean(int amnt) {

		cleanAmnt += amnt;

		if (cleanAmnt < 0)
			cleanAmnt = 0;
		if (cleanAmnt > 1000)
			cleanAmnt = 1000;

		resturantScene.refreshDirt(1000 - cleanAmnt);
	}

	public void addXp(int addedXp) {
		this.xp += addedXp;
	}

	/**
	 * Set by loadData. saveData writes only while it is true, and forceSave clears it after its
	 * own write.
	 */
	boolean loaded;

	private void loadData() {
		satis = resourcesManager.dbm.satisGet();
		xp = resourcesManager.dbm.xpGet();
		cleanAmnt = resourcesManager.dbm.cleanGet();
		loaded = true;
	}

	private void saveData() {
		if (loaded) {
			resourcesManager.dbm.satisSet(satis);
			resourcesManager.dbm.xpSet(xp);
			resourcesManager.dbm.cleanSet(cleanAmnt);
		}
	}

	/**
	 * Writes the current scores, then keeps the periodic timer from writing again.
	 */
	public void forceSave() {
		saveData();
		loaded = false;
	}
}
