// Stand-in for AndEngine's Box2D extension org.andengine.extension.physics.box2d.util.Vector2Pool: hands out
// vectors (here simply new ones).
package org.andengine.extension.physics.box2d.util;

import com.badlogic.gdx.math.Vector2;

public class Vector2Pool {
	public static Vector2 obtain(final float pX, final float pY) {
		return new Vector2(pX, pY);
	}
}
