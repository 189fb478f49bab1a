// Stand-in for AndEngine's org.andengine.entity.scene.background.Background: the colour a scene clears to.
package org.andengine.entity.scene.background;

import org.andengine.util.adt.color.Color;

public class Background {
	private final Color mColor;

	public Background(final float pRed, final float pGreen, final float pBlue) {
		this(new Color(pRed, pGreen, pBlue));
	}

	public Background(final Color pColor) {
		this.mColor = pColor;
	}
}
