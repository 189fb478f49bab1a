// Stand-in for AndEngine's org.andengine.util.adt.color.Color: an RGBA colour with float components.
package org.andengine.util.adt.color;

public class Color {
	public static final Color WHITE = new Color(1, 1, 1);
	public static final Color RED = new Color(1, 0, 0);
	public static final Color GREEN = new Color(0, 1, 0);
	public static final Color BLUE = new Color(0, 0, 1);
	public static final Color YELLOW = new Color(1, 1, 0);

	public static final int WHITE_ABGR_PACKED_INT = 0xFFFFFFFF;
	public static final int BLACK_ABGR_PACKED_INT = 0xFF000000;
	public static final float WHITE_ABGR_PACKED_FLOAT = Float.intBitsToFloat(WHITE_ABGR_PACKED_INT & 0xFEFFFFFF);

	/**
	 * The components are final here, while AndEngine's Color has setters that change a colour in
	 * place.
	 */
	private final float mRed;
	private final float mGreen;
	private final float mBlue;
	private final float mAlpha;

	public Color(final float pRed, final float pGreen, final float pBlue) {
		this(pRed, pGreen, pBlue, 1);
	}

	public Color(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
		this.mAlpha = pAlpha;
	}

	public float getRed() {
		return this.mRed;
	}

	public float getGreen() {
		return this.mGreen;
	}

	public float getBlue() {
		return this.mBlue;
	}

	public float getAlpha() {
		return this.mAlpha;
	}
}
