/*
 * Plain data holder with an id, a time, an amount, an int flag and a list of ContainerItem entries
 * that starts empty.
 */
package com.midetec.kebabpalace.manager;

import java.util.ArrayList;
import java.util.List;

class Container {
	int id;
	float time;
	int amount;
	int usefull;
	List<ContainerItem> itemList = new ArrayList<ContainerItem>();

	public Container() {
	}
}
