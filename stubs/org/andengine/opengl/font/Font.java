// Stand-in for AndEngine's org.andengine.opengl.font.Font: glyphs are not drawn; the font keeps its size,
// from which texts take their width and height.
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

public class Font implements IFont {
	private final ITexture mTexture;
	private final float mSize;

	public Font(final ITexture pTexture, final float pSize) {
		this.mTexture = pTexture;
		this.mSize = pSize;
	}

	@Override
	public float getLineHeight() {
		return this.mSize;
	}

	@Override
	public float getCharacterWidth() {
		// Half the size per letter; AndEngine measures letters.
		return this.mSize / 2;
	}

	public void load() {
		this.mTexture.load();
	}

	public void unload() {
		this.mTexture.unload();
	}
}
