/*
 * One parsed dialog: its id, the ids read from req elements, and its DialogText lines in document
 * order.
 */
package com.midetec.kebabpalace.manager;

import com.midetec.kebabpalace.object.DialogText;

import java.util.ArrayList;

class Dialog {
	int id;
	ArrayList<Integer> reqId = new ArrayList<Integer>();
	ArrayList<DialogText> text = new ArrayList<DialogText>();
}
