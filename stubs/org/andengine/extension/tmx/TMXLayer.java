// Stand-in for AndEngine's TMX extension org.andengine.extension.tmx.TMXLayer: an entity covering the map
// from (0,0), holding one TMXTile per cell (row 0 at the top). The same TMXTile comes back for a cell every
// time. Drawing calls do nothing.
package org.andengine.extension.tmx;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITextureRegion;

public class TMXLayer extends Entity {
	private final int mTileColumns;
	private final int mTileRows;
	private final int mTileWidth;
	private final int mTileHeight;
	private final TMXTile[][] mTMXTiles;

	public TMXLayer(final TMXTiledMap pTMXTiledMap, final int pTileColumns, final int pTileRows) {
		super(pTileColumns * pTMXTiledMap.getTileWidth() / 2f, pTileRows * pTMXTiledMap.getTileHeight() / 2f, pTileColumns * pTMXTiledMap.getTileWidth(), pTileRows * pTMXTiledMap.getTileHeight());
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
		this.mTileWidth = pTMXTiledMap.getTileWidth();
		this.mTileHeight = pTMXTiledMap.getTileHeight();
		this.mTMXTiles = new TMXTile[pTileRows][pTileColumns];
	}

	void setTMXTile(final TMXTile pTMXTile) {
		this.mTMXTiles[pTMXTile.getTileRow()][pTMXTile.getTileColumn()] = pTMXTile;
	}

	public int getTileColumns() {
		return this.mTileColumns;
	}

	public int getTileRows() {
		return this.mTileRows;
	}

	/** The left edge of a column in the layer. */
	public int getTileX(final int pTileColumn) {
		return pTileColumn * this.mTileWidth;
	}

	/** The bottom edge of a row in the layer (y grows upwards, rows downwards). */
	public int getTileY(final int pTileRow) {
		return (this.mTileRows - pTileRow - 1) * this.mTileHeight;
	}

	public TMXTile getTMXTile(final int pTileColumn, final int pTileRow) {
		// Out-of-range cells give null here; AndEngine's TMXLayer throws
		// ArrayIndexOutOfBoundsException.
		if (pTileColumn < 0 || pTileRow < 0 || pTileColumn >= this.mTileColumns || pTileRow >= this.mTileRows) {
			return null;
		}
		return this.mTMXTiles[pTileRow][pTileColumn];
	}

	public TMXTile getTMXTileAt(final float pX, final float pY) {
		final float[] local = this.convertSceneCoordinatesToLocalCoordinates(pX, pY);
		if (local[0] < 0 || local[1] < 0 || local[0] >= this.mWidth || local[1] >= this.mHeight) {
			return null;
		}
		return this.getTMXTile((int) (local[0] / this.mTileWidth), (int) ((this.mHeight - local[1]) / this.mTileHeight));
	}

	public void setIndex(final int pIndex) {
	}

	public void drawWithoutChecks(final ITextureRegion pTextureRegion, final float pX, final float pY, final float pWidth, final float pHeight, final float pPackedColor) {
	}

	public void submit() {
	}
}
