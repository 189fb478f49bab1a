/*
 * SAX handler that turns dialog XML into Dialog objects. startElement clears a text buffer and
 * opens a new Dialog or DialogText, characters appends element text to that buffer, and endElement
 * trims it and stores it on whichever object is current. A say element must sit inside a dialog,
 * and text, mood, placement, x, y, w and h must sit inside a say, because those branches
 * dereference the current object.
 */
package com.midetec.kebabpalace.manager;

import com.midetec.kebabpalace.object.DialogText;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class SAXHandlerDialog extends DefaultHandler {
	List<Dialog> dialogList = new ArrayList<Dialog>();
	Dialog dialog = null;
	String content = null;
	DialogText dialogText = null;

	@Override
	// Triggered when the start of tag is found.
	public void startElement(String uri, String localName, final String qName,
			Attributes attributes) throws SAXException {
		// The buffer is reset only when an element opens. Closing an outer element therefore sees
		// just the text after its last child started, such as whitespace.
		content = "";
		if ("dialog".equals(qName)) {
			dialog = new Dialog();
			// A missing or non-numeric id attribute makes Integer.valueOf throw
			// NumberFormatException, which aborts the parse.
			dialog.id = Integer.valueOf(attributes.getValue("id"));
		}
		if ("say".equals(qName)) {
			dialogText = new DialogText();
		}
	}

	@Override
	// Triggered when the end of tag is found.
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		content = content.trim();
		// All xml elements are handled here.
		if ("dialog".equals(qName)) {
			// A dialog is stored only when its closing tag arrives, after all its say and req
			// children have been added.
			dialogList.add(dialog);
		}
		if ("say".equals(qName)) {
			// The finished line is appended to the dialog currently open, so lines keep their XML
			// order.
			dialog.text.add(dialogText);
		}
		if ("req".equals(qName)) {
			dialog.reqId.add(Integer.valueOf(content));
		}
		if ("text".equals(qName)) {
			dialogText.text = content;
		}
		
		if ("mood".equals(qName))
		{
			// Moods map happy to 0, normal to 1 and sad to 2. Any other text also falls back to 1.
			int newMood = 1;
			if (content.trim().equals("happy"))
				newMood = 0;
			if (content.trim().equals("normal"))
				newMood = 1;
			if (content.trim().equals("sad"))
				newMood = 2;
			dialogText.mood= newMood;
		}
		
		if ("placement".equals(qName))
		{
			// Only the exact text right yields true, and anything else leaves the line on the
			// left.
			boolean newRight = false;
			if (content.trim().equals("right"))
				newRight = true;
			if (content.trim().equals("left"))
				newRight = false;
			dialogText.right= newRight;
		}
		
		if ("x".equals(qName))
		{
			// Any one of x, y, w or h marks the line as outlined. Absent coordinates keep their
			// default values.
			dialogText.outline = true;
			dialogText.outlineX = Integer.valueOf(content);
		}
		
		if ("y".equals(qName))
		{
			dialogText.outline = true;	
			dialogText.outlineY = Integer.valueOf(content);
		}
		
		if ("w".equals(qName))
		{
			dialogText.outline = true;
			dialogText.outlineW = Integer.valueOf(content);
		}
		
		if ("h".equals(qName))
		{
			dialogText.outline = true;
			dialogText.outlineH = Integer.valueOf(content);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may split one text node across several calls, so the pieces are appended rather than
		// assigned.
		content += String.copyValueOf(ch, start, length);
	}

}
