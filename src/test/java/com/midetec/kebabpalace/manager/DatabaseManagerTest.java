/*
 * Checks DatabaseManager's stored game state on the test application context. It covers the
 * defaults of a new game, separate carried and stored item counts and kebab rows. It also covers
 * values that a second manager reads back, street lists with a leading dummy entry and the reset
 * done by recreate.
 */
package com.midetec.kebabpalace.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
	private DatabaseManager dbm;

	@Before
	public void open() {
		dbm = new DatabaseManager(RuntimeEnvironment.getApplication());
	}

	@Test
	public void newGameStartsEmptyWithFullSatisfactionAndCleanliness() {
		assertEquals(0, dbm.itemGetCount(0));
		assertEquals(0, dbm.itemStorageGetCount(19));
		assertEquals(0, dbm.lastRoomGet());
		assertEquals(500, dbm.satisGet());
		assertEquals(500, dbm.cleanGet());
		assertEquals(0, dbm.kebabGetCount());
		assertFalse(dbm.haveUnlocked(20));
		assertFalse(dbm.dialogHavesaid(49));
	}

	@Test
	public void carriedAndStoredCountsAreKeptApart() {
		// Counts add up, so 7 then -2 leaves 5 carried; the 3 stored units are kept in a count of
		// their own.
		dbm.itemAddCount(4, 7);
		dbm.itemAddCount(4, -2);
		dbm.itemStorageAddCount(4, 3);
		assertEquals(5, dbm.itemGetCount(4));
		assertEquals(3, dbm.itemStorageGetCount(4));
		dbm.itemAddCount(0, 120);
		assertEquals(120, dbm.itemGetCount(0));
		assertEquals(0, dbm.itemGetCount(5));
	}

	@Test
	public void kebabsAreAddedReadBackAndRemoved() {
		dbm.kebabAdd(12, 150, 80, 3, 0, true, false, true, false);
		dbm.kebabAdd(5, 60, 20, 0, 2, false, true, false, true);
		ArrayList<int[]> all = dbm.kebabGetAll();
		assertEquals(2, all.size());
		int[] first = all.get(0);
		// Each row starts with its row id, followed by the nine values given to kebabAdd, with
		// booleans stored as 1 and 0; copyOfRange(1, 10) skips the id.
		assertArrayEquals(new int[] { 12, 150, 80, 3, 0, 1, 0, 1, 0 }, java.util.Arrays.copyOfRange(first, 1, 10));
		// Removal takes the row id from element 0 of the row.
		dbm.kebabRemove(first[0]);
		assertEquals(1, dbm.kebabGetCount());
		assertEquals(5, dbm.kebabGetAll().get(0)[1]);
	}

	@Test
	public void upgradesDialogsAndMiscValuesPersist() {
		dbm.unlockUpgrade(3);
		dbm.dialogSaid(20);
		dbm.lastRoomSet(2);
		dbm.lastDoorSet(1);
		dbm.kebabSoldAdd(2);
		dbm.kebabSoldAdd(1);
		// A second manager on the same context sees the values, so they live in persistent
		// storage, not in the first object; kebabs sold sum to 2 + 1 = 3.
		DatabaseManager again = new DatabaseManager(RuntimeEnvironment.getApplication());
		assertTrue(again.haveUnlocked(3));
		assertFalse(again.haveUnlocked(4));
		assertTrue(again.dialogHavesaid(20));
		assertEquals(2, again.lastRoomGet());
		assertEquals(1, again.lastDoorGet());
		assertEquals(3, again.kebabsSoldGet());
	}

	@Test
	public void streetListsStartWithADummyEntry() {
		dbm.trashAdd(320, 640, 4, 90, 1);
		dbm.trashCanAdd(12, 14);
		ArrayList<int[]> trash = dbm.trashGetAll();
		assertEquals(2, trash.size());
		assertArrayEquals(new int[] { 320, 640, 4, 90, 1 }, trash.get(1));
		assertEquals(12, dbm.trashCanGetAll().get(1)[0]);
		dbm.trashCanRemoveRandom();
		assertEquals(0, dbm.trashCanGetCount());
	}

	@Test
	public void recreateWipesProgress() {
		dbm.itemAddCount(0, 1000);
		dbm.itemStorageAddCount(5, 10);
		dbm.kebabAdd(1, 1, 1, 0, 0, true, true, true, true);
		dbm.unlockUpgrade(0);
		dbm.dialogSaid(0);
		dbm.satisSet(10);
		dbm.trashAdd(1, 2, 0, 0, 0);
		dbm.recreate();
		assertEquals(0, dbm.itemGetCount(0));
		assertEquals(0, dbm.itemStorageGetCount(5));
		assertEquals(0, dbm.kebabGetCount());
		assertFalse(dbm.haveUnlocked(0));
		assertFalse(dbm.dialogHavesaid(0));
		assertEquals(500, dbm.satisGet());
		assertEquals(0, dbm.trashGetCount());
	}
}
