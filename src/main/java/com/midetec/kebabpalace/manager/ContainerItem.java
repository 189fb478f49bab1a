/*
 * Data pair of an item id and its possibility value, stored in Container's item list.
 */
package com.midetec.kebabpalace.manager;

class ContainerItem {
	int id;
	int possibility;
}
