/*
 * Plain data holder for one upgrade: id, name, desc, filename, placement, price.
 */
package com.midetec.kebabpalace.manager;

class Upgrade {
    int id;
    String name, desc, filename;
    int placement;
    int price;
}
