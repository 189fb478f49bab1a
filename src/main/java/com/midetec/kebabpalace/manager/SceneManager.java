/*
 * Keeps one reference per game scene, switches the engine to a chosen scene, and reports each
 * switch to the analytics tracker as a screen view. Start-up runs in a fixed order:
 * createSplashScene shows the splash, then createMenuScene builds the menu and the loading scene
 * and drops the splash. Most later transitions follow one pattern: remember the current scene
 * type, show the loading scene, unload the old scene, then after a short engine timer build the
 * target scene and switch to it. Street, restaurant, pawn, grocery and debug hand that work to an
 * AsyncTaskLoader, whose onComplete step saves progress through the dbm object and starts the
 * scene. currentScene and currentSceneType are the state all of these methods share.
 */
package com.midetec.kebabpalace.manager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.midetec.kebabpalace.GameActivity;
import com.midetec.kebabpalace.base.AsyncTaskLoader;
import com.midetec.kebabpalace.base.BaseScene;
import com.midetec.kebabpalace.base.IAsyncCallback;
import com.midetec.kebabpalace.scene.CreditScene;
import com.midetec.kebabpalace.scene.DebugScene;
import com.midetec.kebabpalace.scene.GroceriesScene;
import com.midetec.kebabpalace.scene.LoadingScene;
import com.midetec.kebabpalace.scene.MainMenuScene;
import com.midetec.kebabpalace.scene.PawnScene;
import com.midetec.kebabpalace.scene.ResturantScene;
import com.midetec.kebabpalace.scene.SplashScene;
import com.midetec.kebabpalace.scene.StreetScene;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.ui.IGameInterface;
import org.andengine.util.debug.Debug;

public class SceneManager {

    //---------------------------------------------
    // OBJECTS
    //---------------------------------------------

    private static final SceneManager INSTANCE = new SceneManager();

    /**
     * Each field is null until its create or load method builds it, and unloadScene sets most of
     * them back to null, so a field is only usable while its scene is loaded.
     */
    private BaseScene debugScene;
    private BaseScene splashScene;
    private BaseScene menuScene;
    private BaseScene loadingScene;
    private BaseScene streetScene;
    private BaseScene resturantScene;
    private BaseScene pawnScene;
    private BaseScene grocScene;
    private BaseScene creditScene;

    /**
     * setScene updates this together with currentSceneType; createSplashScene sets only this one.
     */
    private BaseScene currentScene;
    private Engine engine = ResourcesManager.getInstance().engine;

    public enum SceneType {
        SCENE_SPLASH,
        SCENE_MENU,
        SCENE_STREET,
        SCENE_LOADING,
        SCENE_RESTURANT,
        SCENE_PAWN,
        SCENE_GROC,
        SCENE_CREDIT,
        SCENE_DEBUG
    }

    /**
     * Starts at SCENE_SPLASH because createSplashScene shows the splash without calling setScene,
     * so the type is never assigned for it.
     */
    private SceneType currentSceneType = SceneType.SCENE_SPLASH;

    //---------------------------------------------
    // SCENE TRANS
    //---------------------------------------------

    public void setScene(BaseScene scene, String name) {
        // Called with a scene that is already built; a null scene fails at the getSceneType check
        // below.
        Debug.e("setting scene: " + name);
        // The tip is refreshed on the stored loadingScene field, so createMenuScene must have run
        // before any switch to the loading scene.
        if (scene.getSceneType() == SceneType.SCENE_LOADING) {
            ((LoadingScene) loadingScene).refreshTip();
        }
        // Starts the menu animation each time the menu is shown, including every return to it
        // through loadMenuScene.
        if (scene.getSceneType() == SceneType.SCENE_MENU) {
            ((MainMenuScene)menuScene).animate();
        }
        // Get tracker.
        Tracker t = ResourcesManager.getInstance().activity.getTracker(
                GameActivity.TrackerName.APP_TRACKER);
        // Set screen name.
        t.setScreenName(name);
// Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
        // The bookkeeping fields change only after the engine switch, so a caller that reads
        // currentSceneType before calling setScene still gets the previous scene's type.
        engine.setScene(scene);
        currentScene = scene;
        currentSceneType = scene.getSceneType();
        Debug.e("done: " + name);
    }

    public void setScene(SceneType sceneType) {
        // Maps each type to its stored field and to the name sent to the tracker, for example
        // SCENE_PAWN to pawnScene and "Pawn"; the field must already be built.
        switch (sceneType) {
            case SCENE_SPLASH:
                setScene(splashScene, "Splash");
                break;
            case SCENE_MENU:
                setScene(menuScene, "Menu");
                break;
            case SCENE_STREET:
                setScene(streetScene, "Street");
                break;
            case SCENE_LOADING:
                setScene(loadingScene, "Loading");
                break;
            case SCENE_RESTURANT:
                setScene(resturantScene, "Resturant");
                break;
            case SCENE_PAWN:
                setScene(pawnScene, "Pawn");
                break;
            case SCENE_GROC:
                setScene(grocScene, "Groc");
                break;
            case SCENE_CREDIT:
                setScene(creditScene, "Credit");
                break;
            case SCENE_DEBUG:
                setScene(debugScene, "Debug");
                break;
            default:
                break;
        }
    }

    //---------------------------------------------
    // SCENE LOAD/UNLOAD SPLASH
    //---------------------------------------------

    public void createMenuScene() {
        // Menu resources must be loaded before MainMenuScene is constructed.
        ResourcesManager.getInstance().loadMenuResources();
        menuScene = new MainMenuScene();
        // The loading scene is built once here and reused by every later load method.
        loadingScene = new LoadingScene();
        setScene(SceneType.SCENE_MENU);
        // The splash is disposed only after the menu is on screen, so the engine never switches
        // away from a disposed scene.
        disposeSplashScene();
    }

    public void loadMenuScene(final Engine mEngine) {
        Debug.e("111");
        // Captured before setScene(SCENE_LOADING) replaces currentSceneType with SCENE_LOADING.
        final SceneType oldSceneType = currentSceneType;
        Debug.e("222");
        setScene(SceneType.SCENE_LOADING);
        Debug.e("333");
        unloadScene(oldSceneType);
        Debug.e("444");
        // The menu scene object is disposed and replaced here, so a new MainMenuScene is shown
        // rather than the old instance.
        menuScene.dispose();
        Debug.e("555");
        menuScene = new MainMenuScene();
        Debug.e("666");
        // The timer unregisters itself on its first tick, so the callback runs once, about 0.1
        // seconds later, after the loading scene has been drawn.
        mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {
                mEngine.unregisterUpdateHandler(pTimerHandler);
                ResourcesManager.getInstance().loadMenuTextures();
                Debug.e("77");
                setScene(SceneType.SCENE_MENU);
                Debug.e("88");
            }
        }));
    }

    public void loadCreditScene(final Engine mEngine) {
        // Same pattern as loadMenuScene: the loading scene is shown and the old scene unloaded
        // before the credits scene is built.
        final SceneType oldSceneType = currentSceneType;
        setScene(SceneType.SCENE_LOADING);
        unloadScene(oldSceneType);
        creditScene = new CreditScene();
        mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {
                mEngine.unregisterUpdateHandler(pTimerHandler);
                setScene(SceneType.SCENE_CREDIT);
            }
        }));
    }


    /**
     * The engine receives the splash through the callback rather than through setScene, so the
     * splash sends no tracker hit.
     */
    public void createSplashScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {
        ResourcesManager.getInstance().loadSplashScreen();
        splashScene = new SplashScene();
        currentScene = splashScene;
        pOnCreateSceneCallback.onCreateSceneFinished(splashScene);
    }

    /**
     * Splash resources are unloaded first, then the scene is disposed, and the field is set to
     * null.
     */
    private void disposeSplashScene() {
        ResourcesManager.getInstance().unloadSplashScreen();
        splashScene.disposeScene();
        splashScene = null;
    }

    //---------------------------------------------
    // SCENE LOAD
    //---------------------------------------------

    public void loadStreetScene(final Engine mEngine) {
        Debug.i("starting to load street");
        // Unlike the other load methods, this disposes the current scene at once and leaves the
        // rest of unloadScene until workToDo runs.
        currentScene.disposeScene();
        ResourcesManager.getInstance().activity.addsLoading(true);
        // Status 1 is written before loading starts and set back to 0 in onComplete.
        ResourcesManager.getInstance().dbm.loadingStatusSet(1);
        final SceneType oldSceneType = currentSceneType;
        setScene(SceneType.SCENE_LOADING);
        // Fires once, after 0.5 seconds, then passes the loading work to an AsyncTaskLoader.
        mEngine.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {
                mEngine.unregisterUpdateHandler(pTimerHandler);

                final IAsyncCallback callback = new IAsyncCallback() {
                    @Override
                    public void workToDo() {
                        // oldSceneType was captured before the loading scene was shown, so this
                        // unloads the scene the player left, not the loading scene.
                        unloadScene(oldSceneType);

                        // Polls every 50 ms until ResourcesManager reports the restaurant
                        // unloaded. An interrupt restores the interrupt flag and the loop keeps
                        // polling.
                        while (ResourcesManager.getInstance().isResturantUnloaded() == false) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                            }
                        }

                        // Street resources are loaded before StreetScene is constructed; the scene
                        // is shown only after the loading indicator is turned off.
                        ResourcesManager.getInstance().loadStreetResources();
                        streetScene = new StreetScene();
                        ResourcesManager.getInstance().activity.addsLoading(false);
                        setScene(SceneType.SCENE_STREET);
                    }

                    @Override
                    public void onComplete() {
                        // Clears the loading status set at the start and stores room 1 as the last
                        // room, then starts the scene.
                        ResourcesManager.getInstance().dbm.loadingStatusSet(0);
                        ResourcesManager.getInstance().dbm.lastRoomSet(1);
                        streetScene.startScene();
                    }
                };
                // AsyncTaskLoader.execute is started from the activity's UI thread.
                ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        new AsyncTaskLoader().execute(callback);
                    }
                });
            }
        }));
    }

    public void loadResturantScene(final Engine mEngine) {
        ResourcesManager.getInstance().activity.addsLoading(true);
        final SceneType oldSceneType = currentSceneType;
        setScene(SceneType.SCENE_LOADING);
        // The old scene is unloaded right away here, before the timer fires.
        unloadScene(oldSceneType);
        mEngine.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {
                mEngine.unregisterUpdateHandler(pTimerHandler);

                final IAsyncCallback callback = new IAsyncCallback() {
                    @Override
                    public void workToDo() {
                        ResourcesManager.getInstance().loadResturantResources();
                        resturantScene = new ResturantScene();
                        // Waits in 50 ms steps until ResourcesManager reports the restaurant
                        // loaded; the scene object is built before this wait ends.
                        while (ResourcesManager.getInstance().isResturantLoaded() == false) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                            }
                        }
                        ResourcesManager.getInstance().activity.addsLoading(false);
                        setScene(SceneType.SCENE_RESTURANT);
                    }

                    @Override
                    public void onComplete() {
                        // Saves room 0 and door 0 as the last room and door.
                        ResourcesManager.getInstance().dbm.lastRoomSet(0);
                        ResourcesManager.getInstance().dbm.lastDoorSet(0);
                        resturantScene.startScene();
                    }
                };
                ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        new AsyncTaskLoader().execute(callback);
                    }
                });
            }
        }));
    }

    public void loadPawnScene(final Engine mEngine) {
        ResourcesManager.getInstance().activity.addsLoading(true);

        final SceneType oldSceneType = currentSceneType;
        setScene(SceneType.SCENE_LOADING);
        // Same pattern as loadResturantScene, without a wait loop after loading resources.
        unloadScene(oldSceneType);
        mEngine.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {
                mEngine.unregisterUpdateHandler(pTimerHandler);

                final IAsyncCallback callback = new IAsyncCallback() {
                    @Override
                    public void workToDo() {
                        // Pawn and grocery scenes both use loadShopResources, and unloadScene
                        // releases both with unloadShopTextures.
                        ResourcesManager.getInstance().loadShopResources();
                        pawnScene = new PawnScene();
                        ResourcesManager.getInstance().activity.addsLoading(false);
                        setScene(SceneType.SCENE_PAWN);
                    }

                    @Override
                    public void onComplete() {
                        // Saves room 2 and door 1, and marks the visited flag with 1, before
                        // starting the scene.
                        ResourcesManager.getInstance().dbm.lastRoomSet(2);
                        ResourcesManager.getInstance().dbm.lastDoorSet(1);
                        ResourcesManager.getInstance().dbm.setTuckerVisited(1);
                        pawnScene.startScene();
                    }
                };
                ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        new AsyncTaskLoader().execute(callback);
                    }
                });
            }
        }));
    }

    public void loadGrocScene(final Engine mEngine) {
        ResourcesManager.getInstance().activity.addsLoading(true);

        final SceneType oldSceneType = currentSceneType;
        setScene(SceneType.SCENE_LOADING);
        unloadScene(oldSceneType);
        mEngine.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {
                mEngine.unregisterUpdateHandler(pTimerHandler);

                final IAsyncCallback callback = new IAsyncCallback() {
                    @Override
                    public void workToDo() {
                        // Loads the same shop resources as the pawn scene.
                        ResourcesManager.getInstance().loadShopResources();
                        grocScene = new GroceriesScene();
                        ResourcesManager.getInstance().activity.addsLoading(false);
                        setScene(SceneType.SCENE_GROC);
                    }

                    @Override
                    public void onComplete() {
                        // Saves room 3 and door 2, and marks the visited flag with 1, before
                        // starting the scene.
                        ResourcesManager.getInstance().dbm.lastRoomSet(3);
                        ResourcesManager.getInstance().dbm.lastDoorSet(2);
                        ResourcesManager.getInstance().dbm.setVegzVisited(1);
                        grocScene.startScene();
                    }
                };
                ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        new AsyncTaskLoader().execute(callback);
                    }
                });
            }
        }));
    }

    public void loadDebugScene(final Engine mEngine) {
        ResourcesManager.getInstance().activity.addsLoading(true);

        final SceneType oldSceneType = currentSceneType;
        setScene(SceneType.SCENE_LOADING);
        // Same pattern as the restaurant, with its own wait on isDebugLoaded.
        unloadScene(oldSceneType);
        mEngine.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {
                mEngine.unregisterUpdateHandler(pTimerHandler);

                final IAsyncCallback callback = new IAsyncCallback() {
                    @Override
                    public void workToDo() {
                        ResourcesManager.getInstance().loadDebugResources();
                        debugScene = new DebugScene();
                        while (ResourcesManager.getInstance().isDebugLoaded() == false) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                            }
                        }
                        ResourcesManager.getInstance().activity.addsLoading(false);
                        setScene(SceneType.SCENE_DEBUG);
                    }

                    @Override
                    public void onComplete() {
                        // Writes 100 as the last room.
                        ResourcesManager.getInstance().dbm.lastRoomSet(100);
                        debugScene.startScene();
                    }
                };
                ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        new AsyncTaskLoader().execute(callback);
                    }
                });
            }
        }));
    }

    //---------------------------------------------
    // SCENE UNLOAD
    //---------------------------------------------


    void unloadScene(SceneType scene) {

        // SCENE_SPLASH and SCENE_LOADING have no case and fall through to the log message. Only
        // the restaurant case checks for null; the others expect their scene to still exist.
        switch (scene) {
            // The menu field is not set to null, which lets loadMenuScene dispose and replace it
            // afterwards.
            case SCENE_MENU:
                menuScene.disposeScene();
                ResourcesManager.getInstance().unloadMenuTextures();
                break;
            case SCENE_STREET:
                streetScene.disposeScene();
                ResourcesManager.getInstance().unloadStreetTextures();
                streetScene = null;
                break;
            // Restaurant textures are unloaded even when no restaurant scene object exists.
            case SCENE_RESTURANT:
                if (resturantScene != null) {
                    resturantScene.disposeScene();
                }
                ResourcesManager.getInstance().unloadResturantTextures();
                resturantScene = null;
                break;
            // Pawn and grocery both release the shared shop textures.
            case SCENE_PAWN:
                pawnScene.disposeScene();
                ResourcesManager.getInstance().unloadShopTextures();
                pawnScene = null;
                break;
            case SCENE_GROC:
                grocScene.disposeScene();
                ResourcesManager.getInstance().unloadShopTextures();
                grocScene = null;
                break;
            case SCENE_DEBUG:
                debugScene.disposeScene();
                debugScene = null;
                break;
            case SCENE_CREDIT:
                creditScene.disposeScene();
                creditScene = null;
                break;
            default:
                Debug.e("Scene not found.Cant unload it");
        }
    }

    //---------------------------------------------
    // GETTERS AND SETTERS
    //---------------------------------------------

    public static SceneManager getInstance() {
        // Returns the single instance created when the class loaded.
        return INSTANCE;
    }

    public SceneType getCurrentSceneType() {
        return currentSceneType;
    }

    public BaseScene getCurrentScene() {
        return currentScene;
    }
}
