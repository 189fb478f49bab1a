/*
 * Builds a list of Container objects from a containers XML stream through SAX callbacks.
 * startElement opens a container or an item from its id attribute, and characters gathers the
 * element's text. endElement trims the text, stores it on the open container or item, adds each
 * item to its container and adds each finished container to containerList. The fields carry this
 * state between callbacks, so one handler parses one document.
 */
package com.midetec.kebabpalace.manager;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class SAXHandlerContainers extends DefaultHandler {
	List<Container> containerList = new ArrayList<Container>();
	Container container = null;
	ContainerItem item = null;
	String content = null;

	@Override
	// Triggered when the start of tag is found.
	public void startElement(String uri, String localName, final String qName,
			Attributes attributes) throws SAXException {
		// Text is reset at every start tag so each element's value holds only its own text.
		content = "";
		if ("container".equals(qName)) {
			container = new Container();
			// A missing or non-numeric id attribute makes Integer.valueOf throw
			// NumberFormatException, aborting the parse.
			container.id = Integer.valueOf(attributes.getValue("id"));
		}
		if ("item".equals(qName)) {
			item = new ContainerItem();
			item.id = Integer.valueOf(attributes.getValue("id"));
		}
	}

	@Override
	// Triggered when the end of tag is found.
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		content = content.trim();
		// All xml elements are handled here.
		if ("container".equals(qName)) {
			// The container is listed at its end tag, after its time, amount, usefull and items
			// have been filled in.
			containerList.add(container);
		}
		if ("item".equals(qName)) {
			container.itemList.add(item);
		}
		if ("time".equals(qName)) {
			container.time = Float.valueOf(content);
		}
		if ("amount".equals(qName)) {
			container.amount = Integer.valueOf(content);
		}
		if ("usefull".equals(qName)) {
			container.usefull = Integer.valueOf(content);
		}
		// Sets the chance on the item being read; the item joins its container when its own end
		// tag arrives.
		if ("possibility".equals(qName)) {
			item.possibility = Integer.valueOf(content);
		}
	}

	@Override
	// Triggered when the xml element has a value
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// A parser may hand one text over in several pieces, for example split at an entity, so
		// pieces are appended.
		content += String.copyValueOf(ch, start, length);
	}

}
