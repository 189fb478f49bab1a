/*
 * SAX handler that builds Item objects from item XML. Each item element opens a new Item and
 * raises highestItemID when its id is larger. Child elements write their trimmed text into that
 * current Item. The Item joins itemList when the item element closes.
 */
package com.midetec.kebabpalace.manager;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class SAXHandlerItems extends DefaultHandler {
	/**
	 * Largest item id seen so far. It starts at 0, so files with only negative or zero ids leave
	 * it at 0.
	 */
	int highestItemID = 0;

	List<Item> itemList = new ArrayList<Item>();
	Item item = null;
	String content = null;

	@Override
	// Triggered when the start of tag is found.
	public void startElement(String uri, String localName, final String qName,
			Attributes attributes) throws SAXException {
		content = "";
		if ("item".equals(qName)) {
			item = new Item();
			// A missing or non-numeric id makes Integer.valueOf throw NumberFormatException,
			// ending the parse.
			item.id = Integer.valueOf(attributes.getValue("id"));
			if (item.id > highestItemID)
			{
				highestItemID = item.id;
			}
		}
	}

	@Override
	// Triggered when the end of tag is found.
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Trimming lets values span indented lines: "\n  12\n" parses as 12.
		content = content.trim();
		// All xml elements are handled here.
		if ("item".equals(qName)) {
			// Added only on close, so every child field has been set by then. Fields with no
			// matching child stay null or 0.
			itemList.add(item);
		}
		if ("name".equals(qName)) {
			// Child tags outside an item element would dereference a null item.
			item.name = content;
		}
		if ("type".equals(qName)) {
			item.type = Integer.valueOf(content);
		}
		if ("value".equals(qName)) {
			item.value = Integer.valueOf(content);
		}
		if ("valueBuy".equals(qName)) {
			item.valueBuy = Integer.valueOf(content);
		}
		if ("quality".equals(qName)) {
			item.quality = Integer.valueOf(content);
		}
		if ("inventory".equals(qName)) {
			// Only the value 1 sets the flag, and any other number leaves it false. Non-numeric
			// text throws.
			if (Integer.valueOf(content)==1)
			{
				item.inventory = true;
			}
		}
		if ("descSingle".equals(qName)) {
			item.descSingle = content;
		}
		if ("descMultiple".equals(qName)) {
			item.descMultiple = content;
		}
		if ("descLong".equals(qName)) {
			item.descLong = content;
		}
	}

	@Override
	// Triggered when the xml element has a value
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text may arrive in several chunks per element, so each chunk is appended to the buffer
		// started in startElement.
		content += String.copyValueOf(ch, start, length);
	}

}
