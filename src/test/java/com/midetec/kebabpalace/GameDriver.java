package com.midetec.kebabpalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.midetec.kebabpalace.manager.ResourcesManager;
import com.midetec.kebabpalace.manager.SceneManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.concurrent.atomic.AtomicReference;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the game as a player does and drives it: game time, touches on the screen, the back key. */
public class GameDriver {
	/**
	 * Each driver resets the game's singletons, runs AsyncTasks on real threads and starts the
	 * activity through its full lifecycle.
	 */
	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;
	private final AtomicInteger backgroundTasks = new AtomicInteger();
	private final AtomicReference<Throwable> backgroundError = new AtomicReference<Throwable>();

	public GameDriver() {
		// The game keeps its managers in static singletons; a new process would start them afresh.
		renew(ResourcesManager.getInstance(), new ResourcesManager());
		renew(SceneManager.getInstance(), new SceneManager());
		// Every AsyncTask gets its own thread and is counted while it runs, so waitForScene knows
		// when loading is over; a throwable is kept and rethrown on the test thread by
		// checkBackground.
		ShadowPausedAsyncTask.overrideExecutor(command -> {
			backgroundTasks.incrementAndGet();
			new Thread(() -> {
				try {
					command.run();
				} catch (Throwable t) {
					backgroundError.set(t);
				} finally {
					backgroundTasks.decrementAndGet();
				}
			}).start();
		});
		// setup runs create, start and resume, so the splash scene is already shown when this
		// returns.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		set(SceneManager.getInstance(), "engine", activity.getEngine());
	}

	/**
	 * Copies each instance field of a new object into the existing singleton, so code that holds
	 * the singleton sees a fresh state; static fields, the instance among them, are left as they
	 * are.
	 */
	private static void renew(Object instance, Object fresh) {
		for (Field field : instance.getClass().getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				try {
					field.set(instance, field.get(fresh));
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
			}
		}
	}

	public static void set(Object instance, String name, Object value) {
		try {
			Field field = instance.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(instance, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Object instance, String name) {
		try {
			Class<?> type = instance.getClass();
			while (true) {
				try {
					Field field = type.getDeclaredField(name);
					field.setAccessible(true);
					return (T) field.get(instance);
				} catch (NoSuchFieldException e) {
					type = type.getSuperclass();
					if (type == null) {
						throw e;
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets game time pass; the frame loop runs on the main looper. */
	public void play(float seconds) {
		// Seconds to milliseconds of looper time: 0.05 s is 50 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
		checkBackground();
	}

	/** Plays until the scene is shown and its loading (in the background) has completed. */
	public void waitForScene(SceneManager.SceneType type) {
		// At most 20 s of real time; after that the assertion below reports the scene actually
		// shown.
		long deadline = System.currentTimeMillis() + 20000;
		while ((backgroundTasks.get() > 0 || SceneManager.getInstance().getCurrentSceneType() != type) && System.currentTimeMillis() < deadline) {
			// While background work runs, game time is held and the test thread sleeps 5 ms of
			// real time at a time.
			if (backgroundTasks.get() > 0) {
				SystemClock.sleep(0);
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			} else {
				play(0.05f);
			}
			checkBackground();
		}
		// Runs what the finished loading posted to the main thread before the scene type is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(type, SceneManager.getInstance().getCurrentSceneType());
	}

	private void checkBackground() {
		if (backgroundError.get() != null) {
			throw new AssertionError("Loading failed", backgroundError.get());
		}
	}

	public void startToMenu() {
		// 2.5 s covers the 2 s splash timer; the second after the menu appears lets it slide in.
		play(2.5f);
		waitForScene(SceneManager.SceneType.SCENE_MENU);
		play(1f);
	}

	/** Play on the main menu (once it has slid in), then waits for the scene it resumes. */
	public void playTo(SceneManager.SceneType type) {
		tap(400, 120);
		waitForScene(type);
	}

	/** Plays in tenths of a second until the condition holds or the seconds are over; says whether it holds. */
	public boolean playUntil(float seconds, BooleanSupplier condition) {
		// The condition is checked before every 0.1 s step; float sums may add one step at the
		// end.
		for (float t = 0; t < seconds && !condition.getAsBoolean(); t += 0.1f) {
			play(0.1f);
		}
		return condition.getAsBoolean();
	}

	/** A touch at a point of the screen, in camera pixels (800x480, y up). */
	public void touch(int action, float x, float y) {
		View view = activity.findViewById(android.R.id.content);
		// The engine's view is the first child of the content view, and touches are sent straight
		// to it.
		view = ((android.view.ViewGroup) view).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// Camera to view pixels with y flipped: on a 1600x960 view, 400,120 becomes 800,720.
		MotionEvent event = MotionEvent.obtain(now, now, action, x / 800f * view.getWidth(), (1 - y / 480f) * view.getHeight(), 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A tap where the player can reach: on the screen. */
	public void tap(float x, float y) {
		// The bounds are inclusive, so the screen edges can be tapped.
		assertTrue(x + "," + y + " is off the screen", x >= 0 && x <= 800 && y >= 0 && y <= 480);
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		play(0.05f);
	}

	/** Taps the middle of an entity where the player sees it on the screen. */
	public void tap(Entity entity) {
		float[] screen = screenOf(entity, entity.getWidth() / 2, entity.getHeight() / 2);
		tap(screen[0], screen[1]);
	}

	/** Where a point of an entity is on the screen: HUD and other camera scenes lie on it, scenes are seen through the camera. */
	public float[] screenOf(Entity entity, float localX, float localY) {
		float[] scene = entity.convertLocalCoordinatesToSceneCoordinates(localX, localY);
		IEntity root = entity;
		while (root.getParent() != null) {
			root = root.getParent();
		}
		// HUD and other camera-scene entities are already in screen units; scene entities go
		// through the camera, so scrolling changes where they are tapped.
		return (root instanceof CameraScene) ? scene : activity.getEngine().getCamera().convertSceneToCameraSceneCoordinates(scene[0], scene[1]);
	}

	public Scene scene() {
		return activity.getEngine().getScene();
	}

	public HUD hud() {
		return activity.getEngine().getCamera().getHUD();
	}

	/** Clicks a button of the Android dialog on show, as a player does. */
	public void clickDialogButton(int which) {
		// A latest dialog that is not an AlertDialog fails the cast.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(which).performClick();
		play(0.05f);
	}

	public void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		play(0.05f);
	}

	/** Every entity below the root, depth first. */
	public static List<IEntity> all(IEntity root) {
		List<IEntity> found = new ArrayList<IEntity>();
		// Pre-order: each child is followed by all of its descendants before the next child.
		for (int i = 0; i < root.getChildCount(); i++) {
			IEntity child = root.getChildByIndex(i);
			found.add(child);
			found.addAll(all(child));
		}
		return found;
	}

	/** The sprites below the root that show the given texture region. */
	public static List<Sprite> sprites(IEntity root, ITextureRegion region) {
		List<Sprite> found = new ArrayList<Sprite>();
		for (IEntity entity : all(root)) {
			// Regions are compared by identity, not by contents.
			if (entity instanceof Sprite && ((Sprite) entity).getTextureRegion() == region) {
				found.add((Sprite) entity);
			}
		}
		return found;
	}

	/** The texts shown below the root. */
	public static List<String> texts(IEntity root) {
		List<String> found = new ArrayList<String>();
		for (IEntity entity : all(root)) {
			if (entity instanceof Text) {
				found.add(((Text) entity).getText().toString());
			}
		}
		return found;
	}
}
