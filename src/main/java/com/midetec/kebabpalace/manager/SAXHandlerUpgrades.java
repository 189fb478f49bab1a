package com.midetec.kebabpalace.manager;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class SAXHandlerUpgrades extends DefaultHandler {
	/**
	 * Largest upgrade id seen; it stays 0 for an empty file or for only negative ids.
	 */
	int highestUpgradeID = 0;

	List<Upgrade> upgradeList = new ArrayList<Upgrade>();
	Upgrade upgrade = null;
	String content = null;

	@Override
	// Triggered when the start of tag is found.
	public void startElement(String uri, String localName, final String qName,
			Attributes attributes) throws SAXException {
		// Cleared at each start tag so only this element's text is kept.
		content = "";
		if ("upgrade".equals(qName)) {
			upgrade = new Upgrade();
			upgrade.id = Integer.valueOf(attributes.getValue("id"));
			if (upgrade.id > highestUpgradeID)
			{
				highestUpgradeID = upgrade.id;
			}
		}
	}

	@Override
	// Triggered when the end of tag is found.
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		content = content.trim();
		// All xml elements are handled here.
		if ("upgrade".equals(qName)) {
			upgradeList.add(upgrade);
		}
		if ("price".equals(qName)) {
			upgrade.price = Integer.valueOf(content);
		}
		if ("name".equals(qName)) {
			upgrade.name = content;
		}
		if ("filename".equals(qName)) {
			upgrade.filename = content;
		}
		if ("desc".equals(qName)) {
			upgrade.desc = content;
		}
		// Here placement is a number; a word fails with NumberFormatException.
		if ("placement".equals(qName)) {
			upgrade.placement = Integer.valueOf(content);
		}
	}

	@Override
	// Triggered when the xml element has a value
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Chunks from repeated calls are joined here.
		content += String.copyValueOf(ch, start, length);
	}

}
