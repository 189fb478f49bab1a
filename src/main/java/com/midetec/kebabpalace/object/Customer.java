/*
 * Drives one restaurant customer as a state machine: a repeating 0.1 s timer calls onTick, which
 * acts on the current Mode. Any step that takes time parks the mode at WAITING and hands the next
 * Mode to moveto, waitFor or a timer callback, which sets it and calls onTick again. A customer
 * walks along a sidewalk band, decides at the door whether to enter, claims a queue slot through
 * the shared ResturantScene and moves forward as slots free up. At the front it orders and scores
 * the served kebab against its random wishes to feed rating and XP. It may then puke on the floor
 * or in the toilet, or steal an item, before walking off screen and removing itself. Queue slots,
 * the ready kebab, customerReady and the toilet flag live in the scene and are shared with other
 * customers.
 */
package com.midetec.kebabpalace.object;

import javax.microedition.khronos.opengles.GL10;

import com.midetec.kebabpalace.manager.AchievementManager;
import com.midetec.kebabpalace.scene.ResturantScene;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.PathModifier.IPathModifierListener;
import org.andengine.entity.modifier.PathModifier.Path;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.IDisposable.AlreadyDisposedException;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.EaseQuadIn;

public abstract class Customer extends Person {

	/**
	 * States of the customer; WAITING falls to the default case, so ticks do nothing while a walk,
	 * wait or timer is pending, and DELETE ends the customer.
	 */
	public enum Mode {
		WAITING, PASSING, ENTERING_TODOOR, ENTERING_DECIDE_PRE, ENTERING_DECIDE, ENTERING_DECIDE_LEAVING, ENTERING_TODOORINNER, BUSSPAWN_FADE, BUSSPAWN, INLINE, INLINE_FRONT, PUKE_GOTO, PUKE, TOILET_GOTO, TOILET_INFRONT, TOILET_ENTER, TOILET_PUKING, TOILET_LEAVING, TOILET_LEFT, STEAL_DECIDE, GOTO_RADIO, STEAL_RADIO, GOTO_CLOCK, STEAL_CLOCK, LEAVING_TODOORINNER, LEAVING_TODOOROUTER, LEAVING_OUTOFSCEEN, DELETE
	}

	/**
	 * Feedback kinds, also used as tile indices into the feedback bubble region, so their values
	 * must follow that region's tile order.
	 */
	int FEEDBACK_HAPPY = 0;
	int FEEDBACK_VERY_HAPPY = 1;
	int FEEDBACK_MEH = 2;
	int FEEDBACK_ANGRY = 3;
	int FEEDBACK_VERY_ANGRY = 4;
	int FEEDBACK_PUKE = 5;
	int FEEDBACK_HOT = 6;
	int FEEDBACK_TOODIRTY = 7;
	int FEEDBACK_CLOSED = 8;
	int FEEDBACK_TOOMANYPEOPLE = 9;

	/**
	 * Set once the order bubble is shown, so a customer at the front orders only once while it
	 * waits.
	 */
	boolean haveOrdered = false;
	/**
	 * True once the customer has claimed a queue slot inside; it doubles walking speed and is the
	 * only case in which panic acts.
	 */
	boolean inside = false;
	/**
	 * Raises walking speed in moveto; set while heading to and leaving the toilet and after panic.
	 */
	boolean paniced = false;

	int leftSidewalkx = 120;
	int rightSidewalkx = 680;
	/**
	 * Two 15-unit y bands: leftward walkers use 348 to 362, rightward walkers 327 to 341.
	 */
	int topSidewalk = 363;
	int topBottomSidewalk = topSidewalk - 15;
	int bottomSidewalk = 327;
	int bottomTopSidewalk = bottomSidewalk + 15;

	/**
	 * Both door x values are 400, so entering and leaving pass the same x.
	 */
	int doorxLeft = 400;
	int doorxRight = 400;
	int doory = 280;

	int counterx = 450;
	int countery = 100;

	/**
	 * Queue slot held; 99 means none, which the qpos > 50 test in ENTERING_DECIDE relies on.
	 */
	int qpos = 99;

	/**
	 * Singleton scene shared by all customers; holds the queue, puke list, rating and ready kebab.
	 */
	ResturantScene resturantScene = ResturantScene.getInstance();

	Mode mode;
	boolean personalityEnteringLeft;
	boolean personalityWantsFood;
	int personalityMaxPuke;
	int personalityMinClean;
	/**
	 * Repeating 0.1 s timer that drives onTick; it is reset after each transition so the next
	 * periodic tick comes a full interval later.
	 */
	IUpdateHandler modeTick;
	PathModifier modifierPath;
	/**
	 * Path of the current walk, read by the path listener to pick walking animations; each moveto
	 * replaces it.
	 */
	Path path;
	boolean personalityLeavingLeft;

	/**
	 * Order wishes: a size and a preference index 0 to 4; the wants flags say which of the two are
	 * part of the order.
	 */
	int wantedSize;
	int wantedPref;
	boolean wantsPref;
	boolean wantsSize;

	/**
	 * Rolls a random personality and order, places the customer at the sidewalk edge it enters
	 * from, and starts the 0.1 s tick.
	 */
	public Customer(final VertexBufferObjectManager vbo, Camera camera,
			Mode requestedMode) {
		super(0, 0, 0, vbo);

		mode = requestedMode;

		// Exactly one side flag is set, so a customer entering from the left leaves to the right
		// and one entering from the right leaves to the left.
		if (generator.nextBoolean()) {
			personalityEnteringLeft = true;
		} else {
			personalityLeavingLeft = true;
		}

		personalityWantsFood = generator.nextBoolean();

		// Puke tolerance of 5 to 44 puddles.
		personalityMaxPuke = generator.nextInt(40) + 5;

		// Half the customers demand a cleanliness of 0 to 499; the rest accept any.
		if (generator.nextBoolean()) {
			personalityMinClean = generator.nextInt(500) + (0);
		} else {
			personalityMinClean = 0;
		}

		// Case 0 wants size and preference, case 1 only size, case 2 only preference; a wish not
		// rolled stays 0 or false.
		switch (generator.nextInt(3)) {
		case 0:
			if (generator.nextBoolean()) {
				// Half the time size 30, otherwise 0 to 79.
				wantedSize = 30;
			} else {
				wantedSize = generator.nextInt(80);
			}
			wantedPref = generator.nextInt(5);
			wantsPref = true;
			wantsSize = true;
			break;
		case 1:
			if (generator.nextBoolean()) {
				wantedSize = 30;
			} else {
				wantedSize = generator.nextInt(80);
			}
			wantsSize = true;
			break;
		case 2:
			wantedPref = generator.nextInt(5);
			wantsPref = true;
			break;
		}

		// Left entrants start on the lower band (y 327 to 341), right entrants on the upper band
		// (y 348 to 362).
		if (personalityEnteringLeft) {
			setX(leftSidewalkx);
			setY(generator.nextInt(bottomTopSidewalk - bottomSidewalk)
					+ bottomSidewalk);
		} else {
			setX(rightSidewalkx);
			setY(generator.nextInt(topSidewalk - topBottomSidewalk)
					+ topBottomSidewalk);
		}

		modeTick = new TimerHandler(0.1f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				onTick();
			}
		});

		registerUpdateHandler(modeTick);
	}

	/**
	 * Runs one step of the state machine; it is also called directly after each finished walk or
	 * wait, so a transition acts without waiting for a tick.
	 */
	public void onTick() {

		updateScale();

		switch (mode) {
		case PASSING:
			if (personalityWantsFood) {
				mode = Mode.ENTERING_TODOOR;
				// Recursive call so the walk to the door starts in this same tick.
				onTick();
			} else {
				if (personalityEnteringLeft) {
					// Non-buyers cross to the far edge at the same y and are then deleted.
					moveto(rightSidewalkx, (int) getY(), Mode.DELETE);
				} else {
					moveto(leftSidewalkx, (int) getY(), Mode.DELETE);
				}
			}
			break;

		case ENTERING_TODOOR:
			moveto(doorxLeft, (int) getY(), Mode.ENTERING_DECIDE_PRE);
			break;

		case ENTERING_DECIDE_PRE:
			// WAITING first so the repeating tick does nothing during the 0.4 s look.
			mode = Mode.WAITING;
			setAnimation(Anim.LOOK_DOWN, 0);
			waitFor(0.4f, Mode.ENTERING_DECIDE);
			break;

		case ENTERING_DECIDE:
			// With qpos still 99, any free slot below the queue maximum counts as a place.
			int n = resturantScene.queueGetFirstFree(qpos);

			// Checks run in order (closed, too dirty, queue full); each shows its bubble and turns
			// the customer away.
			if (!resturantScene.lightCheck()) {
				mode = Mode.ENTERING_DECIDE_LEAVING;
				feedback(FEEDBACK_CLOSED);
				break;
			}

			// Too dirty when puddles exceed this customer's tolerance or cleanliness is below its
			// minimum, e.g. tolerance 10 and 11 puddles.
			if (resturantScene.pukeList.size() > personalityMaxPuke
					|| resturantScene.rateMyKebab.cleanAmnt < personalityMinClean) {
				if(resturantScene.pukeList.size() > 35 && resturantScene.rateMyKebab.cleanAmnt < 100)
				{
					AchievementManager.unlock(AchievementManager.VERY_DIRTY);
				}
				mode = Mode.ENTERING_DECIDE_LEAVING;
				feedback(FEEDBACK_TOODIRTY);
				break;
			}

			// qpos > 50 means no slot is held yet, so a full queue turns away only newcomers.
			if (n > resturantScene.queueGetMax() - 1 && qpos > 50) {
				mode = Mode.ENTERING_DECIDE_LEAVING;
				feedback(FEEDBACK_TOOMANYPEOPLE);
				break;
			}

			// Moves the reservation to the new slot; otherwise mode stays ENTERING_DECIDE and the
			// check runs again next tick.
			if (n < qpos) {
				inside = true;
				resturantScene.queueUnreserve(qpos);
				qpos = n;
				resturantScene.queueReserve(qpos);
				moveto(doorxLeft, doory, Mode.ENTERING_TODOORINNER);
				break;
			}
			break;

		case ENTERING_DECIDE_LEAVING:
			// Turned away: a 0.2 s look, then a walk off along the current y at outdoor speed.
			mode = Mode.WAITING;
			setAnimation(Anim.LOOK_DOWN, 0);
			waitFor(0.2f, Mode.LEAVING_OUTOFSCEEN);
			break;

		case ENTERING_TODOORINNER:
			int destX = resturantScene.queueGetX(qpos);
			int destY = resturantScene.queueGetY(qpos);
			moveto(destX, destY, Mode.INLINE);
			break;

		case BUSSPAWN_FADE:
			// Bus arrivals appear at (300, 350), fade in over 0.3 s and step onto the lower band
			// before heading to the door.
			setPosition(300, 350);
			this.registerEntityModifier(new AlphaModifier(0.3f, 0, 1));
			moveto((int) this.getX(),
					generator.nextInt(bottomTopSidewalk - bottomSidewalk)
							+ bottomSidewalk, Mode.ENTERING_TODOOR);
			break;

		case BUSSPAWN:
			// Like WAITING, this mode takes no action on a tick.
			break;

		case INLINE:
			// Slot 0 is the counter; the switch to INLINE_FRONT acts on the next tick.
			if (qpos == 0) {
				// at the front of the queue
				mode = Mode.INLINE_FRONT;
				break;
			}

			setAnimation(Anim.LOOK_RIGHT, 0);

			// Each tick the customer moves up if a nearer slot has freed; arriving returns to
			// INLINE so it checks again.
			int firstFree = resturantScene.queueGetFirstFree(qpos);
			if (firstFree < qpos) {
				inside = true;
				resturantScene.queueUnreserve(qpos);
				qpos = firstFree;
				resturantScene.queueReserve(qpos);
				destX = resturantScene.queueGetX(qpos);
				destY = resturantScene.queueGetY(qpos);
				moveto(destX, destY, Mode.INLINE);
			}
			break;

		case INLINE_FRONT:
			setAnimation(Anim.LOOK_RIGHT, 0);
			// Tells the scene someone is waiting at the counter; cleared once served or on panic.
			resturantScene.customerReady = true;

			Kebab kebab = resturantScene.kebabReady;

			if (kebab != null) {
				// Size match adds 2, a mismatch takes 2. Preferences 0 and 1 add the garlic or hot
				// amount, or take 2 if there is none. Preference 2 gives +2 without cMeat or −4
				// with it. Preferences 3 and 4 give +2 when there is no garlic or hot, otherwise
				// take twice the amount.
				int happy = 0;

				if (wantsSize) {
					if (Kebab.getSizeString(kebab.size) == Kebab
							.getSizeString(wantedSize)) {
						happy += 2;
					} else {
						happy -= 2;
					}
				}

				if (wantsPref) {
					if (wantedPref == 0) {
						if (kebab.garlic > 0) {
							happy += kebab.garlic;
						} else {
							happy -= 2;
						}
					}
					if (wantedPref == 1) {
						if (kebab.hot > 0) {
							happy += kebab.hot;
						} else {
							happy -= 2;
						}
					}
					if (wantedPref == 2) {
						if (!kebab.cMeat) {
							happy += 2;
						} else {
							happy -= 4;
						}
					}
					if (wantedPref == 3) {
						if (kebab.garlic == 0) {
							// has nothing, wants nothing
							happy += 2;
						} else {
							// has garlic, wants nothing
							happy -= (kebab.garlic * 2);
						}
					}
					if (wantedPref == 4) {
						if (kebab.hot == 0) {
							// has nothing, wants nothing
							happy += 2;
						} else {
							// has hot, wants nothing
							happy -= (kebab.hot * 2);
						}
					}
				}

				// Score to feedback and XP multiplier: below −2 very angry ×1, −2 to −1 angry ×1,
				// 0 meh ×2, 1 to 2 happy ×3, above 2 very happy ×4; e.g. right size plus garlic 1
				// for preference 0 scores 3, giving value × 4 XP.
				int multiplier = 1;
				if (happy < -2) {
					feedback(FEEDBACK_VERY_ANGRY);
				}
				if (happy < 0 && happy >= -2) {
					feedback(FEEDBACK_ANGRY);
				}
				if (happy == 0) {
					feedback(FEEDBACK_MEH);
					multiplier = 2;
				}
				if (happy > 0 && happy <= 2) {
					feedback(FEEDBACK_HAPPY);
					multiplier = 3;
				}
				if (happy > 2) {
					feedback(FEEDBACK_VERY_HAPPY);
					multiplier = 4;
				}

				resturantScene.rateMyKebab.addXp(kebab.value * multiplier);

				// too hot for someone who didn't ask for it
				if (wantedPref != 1 && ((wantedPref == 4 && kebab.hot > 0)
						|| kebab.hot > 2)) {
					registerUpdateHandler(new TimerHandler(0.5f,
							new ITimerCallback() {
								@Override
								public void onTimePassed(TimerHandler pTimerHandler) {
									feedback(FEEDBACK_HOT);
								}
							}));
				}

				// quality acts as the percent chance of keeping the kebab down: with quality 70,
				// rolls 0 to 69 keep it and 70 to 99 puke.
				if (generator.nextInt(100) < kebab.quality) {
					// no puke
					mode = Mode.LEAVING_TODOORINNER;
				} else {
					registerUpdateHandler(new TimerHandler(1f,
							new ITimerCallback() {
								@Override
								public void onTimePassed(TimerHandler pTimerHandler) {
									feedback(FEEDBACK_PUKE);
								}
							}));

					// The toilet is used only when installed and free; otherwise the customer
					// pukes on the floor.
					if (resturantScene.toiletInstalled
							&& !resturantScene.toiletOccupied) {
						mode = Mode.TOILET_GOTO;
					} else {
						mode = Mode.PUKE_GOTO;
					}
				}

				// Served: frees the counter and the slot, and qpos returns to the 99 no-slot
				// value.
				resturantScene.kebabReady = null;
				resturantScene.customerReady = false;
				resturantScene.queueUnreserve(qpos);

				qpos = 99;
				break;
			} else {

				if (!haveOrdered) {
					orderKebab();
				}

				break;
			}

		case PUKE_GOTO:
			// pick the spot furthest away from existing puke
			float highestdist = -1;
			int bestx = 0;
			int besty = 0;

			// Five random candidates are scored by their distance to the nearest puddle (1000 if
			// there are none) and the highest wins, so on an empty floor the first candidate is
			// kept.
			for (int i = 0; i < 5; i++) {
				int targety = generator.nextInt(285) + 10;
				// The left limit grows with y: y 100 gives a wall distance of 138 and x from 138
				// to 399.
				int walldist = (int) (115 + (targety * 0.23));
				int targetx = walldist
						+ (generator.nextInt(400 - walldist));

				float nearest = 1000;
				for (Puke pk : resturantScene.pukeList) {
					float dist = (float) Math.hypot(Math.abs(targetx - pk.getX()),
							Math.abs(targety - pk.getY()));
					if (dist < nearest) {
						nearest = dist;
					}
				}

				if (nearest > highestdist) {
					highestdist = nearest;
					bestx = targetx;
					besty = targety;
				}
			}

			moveto(bestx, besty, Mode.PUKE);
			break;

		case PUKE:
			// WAITING for the whole puke sequence; the timers below drive it.
			mode = Mode.WAITING;

			// Sideways shift scaled with the sprite, undone after 1.4 s.
			final int shift = (int) (20.0f * getScaleX());

			boolean left = false;

			if (facingLeft()) {
				setAnimation(Anim.PUKE_LEFT, 200);
				setX(getX() - shift);
				left = true;
			} else {
				setAnimation(Anim.PUKE_RIGHT, 200);
				setX(getX() + shift);
			}

			resourcesManager.puke.play();

			// The puddle lands 32 units ahead in the facing direction, with 16 added to y, 0.8 s
			// into the animation.
			int targetx = (int) getX();
			int targety = (int) getY() + 16;

			if (left) {
				targetx -= 32;
			} else {
				targetx += 32;
			}

			final int targetxFinal = targetx;
			final int targetyFinal = targety;
			final boolean leftfinal = left;

			registerUpdateHandler(new TimerHandler(0.8f, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					resturantScene.addPuke(targetxFinal, targetyFinal,
							generator.nextInt(9), -1, false);
				}
			}));

			registerUpdateHandler(new TimerHandler(1.4f, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					if (leftfinal) {
						setAnimation(Anim.LOOK_LEFT, 0);
						setX(getX() + shift);
					} else {
						setAnimation(Anim.LOOK_RIGHT, 0);
						setX(getX() - shift);
					}

					// 10% puke again after 0.4 s; otherwise very angry feedback and cleanliness
					// −100, then 2% try to steal and the rest panic and leave.
					if (generator.nextInt(100) < 10) {
						waitFor(0.4f, Mode.PUKE);
					} else {
						feedback(FEEDBACK_VERY_ANGRY);
						resturantScene.rateMyKebab.addClean(-100);
						if (generator.nextInt(100) < 2) {
							mode = Mode.STEAL_DECIDE;
						} else {
							panic();
						}
					}
				}
			}));

			break;

		case TOILET_GOTO:
			// Claims the toilet at once so no second customer picks it; paniced makes the walk
			// faster.
			resturantScene.toiletOccupied = true;

			paniced = true;
			moveto(93, 153, Mode.TOILET_INFRONT);
			break;

		case TOILET_INFRONT:
			// Normal speed again before stepping inside.
			paniced = false;
			setAnimation(Anim.LOOK_LEFT, 0);
			waitFor(0.2f, Mode.TOILET_ENTER);
			break;

		case TOILET_ENTER:
			// Walks into the toilet while fading out over 0.3 s.
			moveto(60, 153, Mode.TOILET_PUKING);
			this.registerEntityModifier(new AlphaModifier(0.3f, 1, 0));
			break;

		case TOILET_PUKING:
			resourcesManager.puke.play();
			waitFor(3f, Mode.TOILET_LEAVING);
			break;

		case TOILET_LEAVING:
			moveto(93, 153, Mode.TOILET_LEFT);
			this.registerEntityModifier(new AlphaModifier(0.3f, 0, 1));
			break;

		case TOILET_LEFT:
			// Frees the toilet and walks out at panic speed.
			paniced = true;
			resturantScene.toiletOccupied = false;
			setAnimation(Anim.LOOK_RIGHT, 0);
			waitFor(0.2f, Mode.LEAVING_TODOORINNER);
			break;

		case STEAL_DECIDE:
			// Radio takes priority over the clock; with neither, the customer just leaves.
			if (resturantScene.haveRadio()) {
				mode = Mode.GOTO_RADIO;
				break;
			} else if (resturantScene.haveClock()) {
				mode = Mode.GOTO_CLOCK;
				break;
			} else {
				panic();
				break;
			}

		case GOTO_RADIO:
			// Two-point walk: through the door point, then to the radio.
			moveto(doorxRight, doory, resturantScene.getxRadio(),
					resturantScene.getyRadio(), Mode.STEAL_RADIO);
			break;

		case STEAL_RADIO:
			// Checked again on arrival since the item may be gone; the stolen sprite becomes a
			// child so it moves with the customer.
			if (resturantScene.haveRadio()) {
				resturantScene.removeRadio();
				stolenItem = new Sprite(50, 124,
						resourcesManager.objRegionRadio, vbom);
				stolenItem.setScale(1.3f);
				attachChild(stolenItem);
			}

			// The customer is inside here, so panic sends it out.
			panic();
			break;

		case GOTO_CLOCK:
			moveto(resturantScene.getxClock(), resturantScene.getyClock(),
					Mode.STEAL_CLOCK);
			break;

		case STEAL_CLOCK:
			if (resturantScene.haveClock()) {
				resturantScene.removeClock();
				stolenItem = new Sprite(50, 124,
						resourcesManager.objRegionClock, vbom);
				attachChild(stolenItem);
			}

			panic();
			break;

		case LEAVING_TODOORINNER:
			// Every customer leaving from inside lowers cleanliness by 10.
			resturantScene.rateMyKebab.addClean(-10);
			moveto(doorxRight, doory, Mode.LEAVING_TODOOROUTER);
			break;

		case LEAVING_TODOOROUTER:
			// Leftward leavers take the upper band, rightward ones the lower band, matching the
			// entry bands.
			if (personalityLeavingLeft) {
				moveto(doorxRight, generator.nextInt(topSidewalk
						- topBottomSidewalk)
						+ topBottomSidewalk, Mode.LEAVING_OUTOFSCEEN);
			} else {
				moveto(doorxRight,
						generator.nextInt(bottomTopSidewalk - bottomSidewalk)
								+ bottomSidewalk, Mode.LEAVING_OUTOFSCEEN);
			}
			break;

		case LEAVING_OUTOFSCEEN:
			// Outside again, so walking drops to the outdoor speed.
			inside = false;
			if (personalityLeavingLeft) {
				moveto(leftSidewalkx, (int) getY(), Mode.DELETE);
			} else {
				moveto(rightSidewalkx, (int) getY(), Mode.DELETE);
			}
			break;

		case DELETE:
			// WAITING so the still-running tick cannot repeat the deletion before removal.
			mode = Mode.WAITING;
			
			this.unload();
			
			// Removal is deferred to the update thread rather than done inside this entity's own
			// timer callback; a second dispose is ignored.
			resourcesManager.activity.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					onDie();
					Customer.this.detachSelf();
					try {
						Customer.this.dispose();
					} catch (AlreadyDisposedException e) {
					}
				}
			});
			
			break;

		default:
			break;
		}
	}

	/**
	 * Scale is 1 − 0.00165·y, e.g. y 100 gives 0.835 and y 350 gives about 0.42; z-index is 480 −
	 * y, so y 100 draws at 380, in front of y 350 at 130.
	 */
	private void updateScale() {
		setScale((float) (1.0 - (0.00165 * getY())));

		// lower on screen is drawn in front
		setZIndex(480 - Math.round(getY()));
	}

	/**
	 * Sends the rating change (angry −5; very angry, hot and puke −10; meh 10; happy 25; very
	 * happy 50; other kinds 0, which sends nothing), then replaces the speech bubble with the
	 * matching tile fading out over 3 s.
	 */
	protected void feedback(int feedBackType) {
		int value = 0;

		if (feedBackType == FEEDBACK_ANGRY) {
			value = -5;
		}
		if (feedBackType == FEEDBACK_VERY_ANGRY) {
			value = -10;
		}
		if (feedBackType == FEEDBACK_CLOSED) {
			value = 0;
		}
		if (feedBackType == FEEDBACK_HAPPY) {
			value = 25;
		}
		if (feedBackType == FEEDBACK_VERY_HAPPY) {
			value = 50;
		}
		if (feedBackType == FEEDBACK_HOT) {
			value = -10;
		}
		if (feedBackType == FEEDBACK_MEH) {
			value = 10;
		}
		if (feedBackType == FEEDBACK_PUKE) {
			value = -10;
		}
		if (feedBackType == FEEDBACK_TOODIRTY) {
			value = 0;
		}
		if (feedBackType == FEEDBACK_TOOMANYPEOPLE) {
			value = 0;
		}

		if (value != 0) {
			resturantScene.rateMyKebab.feedback(value);
		}

		chatHolder.detachChildren();
		Entity feedbackRect = new Entity(64, 120) {
			// Pushes a falling alpha down to children still brighter than it, stopping their own
			// modifiers, so the whole bubble fades together.
			public void setAlpha(float pAlpha) {
				super.setAlpha(pAlpha);
				for (int i = 0; i < getChildCount(); i++) {
					if (getChildByIndex(i).getAlpha() > pAlpha) {
						getChildByIndex(i).clearEntityModifiers();
						getChildByIndex(i).setAlpha(pAlpha);
					}
				}
			};
		};

		chatHolder.attachChild(feedbackRect);

		Sprite bubble = new Sprite(-16, 0,
				resourcesManager.objRegionBubbleSmall, vbom);
		feedbackRect.attachChild(bubble);

		TiledSprite feedback = new TiledSprite(-16, 0,
				resourcesManager.objRegionBubbleFeedback, vbom);
		feedback.setCurrentTileIndex(feedBackType);
		feedbackRect.attachChild(feedback);

		feedback.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		bubble.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		feedbackRect.registerEntityModifier(new AlphaModifier(3, 1f, 0f,
				EaseQuadIn.getInstance()));
	}

	/**
	 * Shows the order bubble once: the big bubble when both size and preference are wished, the
	 * small one otherwise, fading over 7 s.
	 */
	protected void orderKebab() {
		chatHolder.detachChildren();
		haveOrdered = true;

		Entity orderRect = new Entity(64, 120) {
			public void setAlpha(float pAlpha) {
				super.setAlpha(pAlpha);
				for (int i = 0; i < getChildCount(); i++) {
					getChildByIndex(i).setAlpha(pAlpha);
				}
			};
		};

		chatHolder.attachChild(orderRect);

		Sprite bubble;

		if (wantsSize && wantsPref) {
			bubble = new Sprite(0, 0, resourcesManager.objRegionBubbleBig, vbom);
		} else {
			bubble = new Sprite(-16, 0, resourcesManager.objRegionBubbleSmall,
					vbom);
		}

		orderRect.attachChild(bubble);

		// The preference icon sits at −16, or at 16 when the size text takes the left spot.
		int targetx = -16;

		if (wantsSize) {
			Text txtSize = new Text(-18, 0, resourcesManager.fontOrderSize,
					Kebab.getSizeString(wantedSize), 10, vbom);
			txtSize.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			txtSize.setAnchorCenter(0.5f, 0.5f);
			orderRect.attachChild(txtSize);
			targetx += 32;
		}

		if (wantsPref) {
			TiledSprite pref = new TiledSprite(targetx, 0,
					resourcesManager.objRegionBubbleOrder, vbom);
			pref.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			// wantedPref indexes the order icons, so its 0 to 4 range must fit that region's
			// tiles.
			pref.setCurrentTileIndex(wantedPref);
			orderRect.attachChild(pref);
		}

		bubble.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		orderRect.registerEntityModifier(new AlphaModifier(7f, 1f, 0f,
				EaseQuadIn.getInstance()));
	}

	/**
	 * Parks in WAITING and after time seconds switches to newmode and runs it at once; the
	 * one-shot handler removes itself, and resetting modeTick keeps the periodic tick from running
	 * the new mode again right away.
	 */
	protected void waitFor(float time, final Mode newmode) {
		mode = Mode.WAITING;
		registerUpdateHandler(new TimerHandler(time, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				mode = newmode;
				modeTick.reset();
				onTick();
				unregisterUpdateHandler(pTimerHandler);
			}
		}));
	}

	/**
	 * Walks in a straight line to (newx, newy), then switches to newmode and runs it; if already
	 * there, the switch happens at once, which onTick's chained calls rely on for zero-length
	 * moves.
	 */
	protected void moveto(int newx, int newy, final Mode newmode) {
		if (this.getX() == newx && this.getY() == newy) {
			mode = newmode;
			modeTick.reset();
			onTick();
		} else {
			mode = Mode.WAITING;

			path = new Path(2).to(this.getX(), this.getY()).to(newx, newy);

			int targetspeed = 0;
			int targetaspeed = 0;

			// Speed by state: outdoors ×1, inside ×2, inside panicking ×4, outdoors panicking ×2,
			// and panicking also halves the animation value; duration is length / speed, e.g. 280
			// units at speed 40 take 7 s, or 1.75 s when panicking inside.
			if (!inside && !paniced) {
				targetspeed = speed;
				targetaspeed = aSpeed;
			}

			if (inside && !paniced) {
				targetspeed = speed * 2;
				targetaspeed = aSpeed;
			}

			if (inside && paniced) {
				targetspeed = speed * 4;
				targetaspeed = aSpeed / 2;
			}

			if (!inside && paniced) {
				targetspeed = speed * 2;
				targetaspeed = aSpeed / 2;
			}

			final int finaltargetaspeed = targetaspeed;

			registerEntityModifier(modifierPath = new PathModifier(path.getLength()
					/ targetspeed, path, null, new IPathModifierListener() {
				@Override
				public void onPathStarted(PathModifier pPathModifier,
						IEntity pEntity) {
				}

				@Override
				public void onPathWaypointStarted(
						PathModifier pPathModifier, IEntity pEntity,
						int pWaypointIndex) {
					// Picks the walking animation from the larger axis of the leg; a positive y
					// step uses WALKING_UP.
					final float deltaX = path.getCoordinatesX()[pWaypointIndex + 1]
							- path.getCoordinatesX()[pWaypointIndex];
					final float deltaY = path.getCoordinatesY()[pWaypointIndex + 1]
							- path.getCoordinatesY()[pWaypointIndex];

					if (Math.abs(deltaX) > Math.abs(deltaY)) {
						if (deltaX > 0) {
							setAnimation(Anim.WALKING_RIGHT,
									finaltargetaspeed);
						}
						if (deltaX < 0) {
							setAnimation(Anim.WALKING_LEFT,
									finaltargetaspeed);
						}
					} else {
						if (deltaY > 0) {
							setAnimation(Anim.WALKING_UP,
									finaltargetaspeed);
						}
						if (deltaY < 0) {
							setAnimation(Anim.WALKING_DOWN,
									finaltargetaspeed);
						}
					}
				}

				@Override
				public void onPathWaypointFinished(
						PathModifier pPathModifier, IEntity pEntity,
						int pWaypointIndex) {
				}

				@Override
				public void onPathFinished(PathModifier pPathModifier,
						IEntity pEntity) {
					// Completion is deferred to the update thread, where the path modifier is
					// cleared before the next mode runs and possibly starts another walk.
					resourcesManager.activity
							.runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									clearEntityModifiers();
									mode = newmode;
									modeTick.reset();
									onTick();
								}
							});
				}
			}, EaseLinear.getInstance()));
		}
	}

	/**
	 * Like the single-target walk but through a middle point; only the first point is compared
	 * with the current position, and a match switches mode at once without walking to the second.
	 */
	protected void moveto(int newx1, int newy1, int newx2, int newy2,
			final Mode newmode) {
		if (this.getX() == newx1 && this.getY() == newy1) {
			mode = newmode;
			modeTick.reset();
			onTick();
		} else {
			mode = Mode.WAITING;

			path = new Path(3).to(this.getX(), this.getY()).to(newx1, newy1)
					.to(newx2, newy2);

			int targetspeed = 0;
			int targetaspeed = 0;

			if (!inside && !paniced) {
				targetspeed = speed;
				targetaspeed = aSpeed;
			}

			if (inside && !paniced) {
				targetspeed = speed * 2;
				targetaspeed = aSpeed;
			}

			if (inside && paniced) {
				targetspeed = speed * 4;
				targetaspeed = aSpeed / 2;
			}

			if (!inside && paniced) {
				targetspeed = speed * 2;
				targetaspeed = aSpeed / 2;
			}

			final int finaltargetaspeed = targetaspeed;

			registerEntityModifier(modifierPath = new PathModifier(path.getLength()
					/ targetspeed, path, null,
					new IPathModifierListener() {
						@Override
						public void onPathStarted(
								PathModifier pPathModifier, IEntity pEntity) {
						}

						@Override
						public void onPathWaypointStarted(
								PathModifier pPathModifier, IEntity pEntity,
								int pWaypointIndex) {
							// The waypoint index selects the leg, so each of the two legs gets its
							// own walking direction.
							final float deltaX = path.getCoordinatesX()[pWaypointIndex + 1]
									- path.getCoordinatesX()[pWaypointIndex];
							final float deltaY = path.getCoordinatesY()[pWaypointIndex + 1]
									- path.getCoordinatesY()[pWaypointIndex];

							if (Math.abs(deltaX) > Math.abs(deltaY)) {
								if (deltaX > 0) {
									setAnimation(Anim.WALKING_RIGHT,
											finaltargetaspeed);
								}
								if (deltaX < 0) {
									setAnimation(Anim.WALKING_LEFT,
											finaltargetaspeed);
								}
							} else {
								if (deltaY > 0) {
									setAnimation(Anim.WALKING_UP,
											finaltargetaspeed);
								}
								if (deltaY < 0) {
									setAnimation(Anim.WALKING_DOWN,
											finaltargetaspeed);
								}
							}
						}

						@Override
						public void onPathWaypointFinished(
								PathModifier pPathModifier, IEntity pEntity,
								int pWaypointIndex) {
						}

						@Override
						public void onPathFinished(
								PathModifier pPathModifier, IEntity pEntity) {
							resourcesManager.activity
									.runOnUpdateThread(new Runnable() {
										@Override
										public void run() {
											clearEntityModifiers();
											mode = newmode;
											modeTick.reset();
											onTick();
										}
									});
						}
					}, EaseLinear.getInstance()));
		}
	}

	/**
	 * Puts the customer straight into the first free slot without walking, marks it inside and
	 * goes to INLINE, or INLINE_FRONT if the slot is 0.
	 */
	public void speedUp() {
		int n = resturantScene.queueGetFirstFree(qpos);
		qpos = n;
		resturantScene.queueReserve(n);

		int destX = resturantScene.queueGetX(qpos);
		int destY = resturantScene.queueGetY(qpos);
		setX(destX);
		setY(destY);
		mode = Mode.INLINE;
		setAnimation(Anim.LOOK_RIGHT, 0);
		inside = true;
		updateScale();
		if (n == 0) {
			mode = Mode.INLINE_FRONT;
		}

	}

	/**
	 * Called from the deferred removal in DELETE.
	 */
	public void onDie() {
		resturantScene.removeCustomer(this);
	}

	/**
	 * Does nothing outdoors; inside, it stops the current walk, frees the slot (and the counter if
	 * first in line) and sends the customer out at panic speed on the next tick.
	 */
	public void panic() {
		if (inside) {
			clearEntityModifiers();
			mode = Mode.LEAVING_TODOORINNER;
			resturantScene.queueUnreserve(qpos);
			if (qpos == 0) {
				resturantScene.customerReady = false;
			}
			paniced = true;
		}
	}
}
