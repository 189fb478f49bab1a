/*
 * Reads the shipped item, container, upgrade and dialog files through XMLManager,
 * XMLManagerUpgrades and XMLManagerDialog and checks known values. It also checks what unknown ids
 * return. The last test feeds small documents straight to the SAX handlers to show that text split
 * at an entity is joined whole.
 */
package com.midetec.kebabpalace.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
public class XMLManagerTest {
	private Activity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void itemsAreReadFromTheShippedFile() {
		XMLManager items = new XMLManager(activity);
		// Items run up to id 15; an unknown id such as 99 yields the string "NULL" rather than an
		// exception.
		assertEquals(15, items.ItemGetHighestID());
		assertEquals("Meat", items.ItemGetName(4));
		assertEquals(2, items.ItemGetType(4));
		assertEquals(5, items.ItemGetValueBuy(4));
		assertEquals("tomatoes", items.ItemGetDescMultiple(7));
		assertFalse(items.ItemGetInventory(0));
		assertTrue(items.ItemGetInventory(15));
		assertEquals("NULL", items.ItemGetName(99));
	}

	@Test
	public void theLootIdOfACanNamesItsContainer() {
		XMLManager items = new XMLManager(activity);
		assertEquals(4, items.ContainerGetAmount(1));
		assertEquals(70, items.ContainerGetUsefull(1));
		assertEquals(2.5f, items.ContainerGetTime(1), 0f);
		assertEquals(3, items.ContainerGetItemPossibility(1, 0));
		assertEquals(0, items.ContainerGetItemPossibility(1, 4));
		assertEquals(0, items.ContainerGetAmount(2));
	}

	@Test
	public void upgradesAreReadFromTheShippedFile() {
		XMLManagerUpgrades upgrades = new XMLManagerUpgrades(activity);
		assertEquals(12, upgrades.UpgradeGetHighestID());
		assertEquals("upgrade3.png", upgrades.UpgradeGetFilename(3));
		assertEquals(250, upgrades.UpgradeGetPrice(3));
		assertEquals(1, upgrades.UpgradeGetPlacement(0));
		// An id past the highest, 13 here, still answers with a price of 10000000.
		assertEquals(10000000, upgrades.UpgradeGetPrice(13));
	}

	@Test
	public void dialogsKeepTheirRequirementsAndSpeech() {
		XMLManagerDialog dialogs = new XMLManagerDialog(activity);
		// Dialog 0 has two speech entries; the second is outlined at x 700.
		assertEquals(2, dialogs.getDialog(0).size());
		assertTrue(dialogs.getDialog(0).get(0).right);
		assertTrue(dialogs.getDialog(0).get(1).outline);
		assertEquals(700, dialogs.getDialog(0).get(1).outlineX);
		// A dialog with no requirements gives an empty list, but id 12 gives null, so callers must
		// tell the two apart.
		assertEquals(0, dialogs.getReq(0).size());
		assertEquals(Integer.valueOf(2), dialogs.getReq(9).get(0));
		assertNull(dialogs.getReq(12));
	}

	@Test
	public void textThatTheParserHandsOverInPiecesIsKeptWhole() throws Exception {
		SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
		SAXHandlerItems items = new SAXHandlerItems();
		parser.parse(new InputSource(new StringReader("<items><item id=\"1\"><name>Salt &amp; pepper</name></item></items>")), items);
		assertEquals("Salt & pepper", items.itemList.get(0).name);
		SAXHandlerUpgrades upgrades = new SAXHandlerUpgrades();
		parser.parse(new InputSource(new StringReader("<upgrades><upgrade id=\"1\"><desc>Fast &amp; clean</desc></upgrade></upgrades>")), upgrades);
		assertEquals("Fast & clean", upgrades.upgradeList.get(0).desc);
		SAXHandlerDialog dialogs = new SAXHandlerDialog();
		parser.parse(new InputSource(new StringReader("<dialogs><dialog id=\"1\"><say><text>Fish &amp; chips</text></say></dialog></dialogs>")), dialogs);
		assertEquals("Fish & chips", dialogs.dialogList.get(0).text.get(0).text);
	}
}
