/*
 * Package-private holder of four integer fields x, y, w and h, with no behaviour.
 */
package com.midetec.kebabpalace.manager;

class outline {
    int x;
    int y;
    int w;
    int h;
}
