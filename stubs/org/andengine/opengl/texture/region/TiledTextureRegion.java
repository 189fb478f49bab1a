// Stand-in for AndEngine's org.andengine.opengl.texture.region.TiledTextureRegion: a texture rectangle
// cut into columns and rows of equal tiles, numbered row by row.
package org.andengine.opengl.texture.region;

public class TiledTextureRegion implements ITiledTextureRegion {
	private final ITextureRegion[] mTextureRegions;

	public TiledTextureRegion(final float pWidth, final float pHeight, final int pTileColumns, final int pTileRows) {
		this.mTextureRegions = new ITextureRegion[pTileColumns * pTileRows];
		for (int i = 0; i < this.mTextureRegions.length; i++) {
			this.mTextureRegions[i] = new TextureRegion((int) pWidth / pTileColumns, (int) pHeight / pTileRows);
		}
	}

	@Override
	public int getTileCount() {
		return this.mTextureRegions.length;
	}

	public ITextureRegion getTextureRegion(final int pTileIndex) {
		return this.mTextureRegions[pTileIndex];
	}

	@Override
	public float getWidth() {
		// Always tile 0's size here, while AndEngine gives the current tile's.
		return this.mTextureRegions[0].getWidth();
	}

	@Override
	public float getHeight() {
		return this.mTextureRegions[0].getHeight();
	}
}
