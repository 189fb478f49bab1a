/*
 * Field bag for one item. SAXHandlerItems fills it from an item element and its children.
 */
package com.midetec.kebabpalace.manager;

class Item {
	int id;
	int type;
	int value;
	int valueBuy;
	int quality;
	boolean inventory;
	String name;
	String descSingle;
	String descMultiple;
	String descLong;
}
