// Stand-in for AndEngine's TMX extension org.andengine.extension.tmx.TMXTiledMap: the map's width in tiles,
// its tile size, its tilesets and its layers.
package org.andengine.extension.tmx;

import java.util.ArrayList;

import org.andengine.opengl.texture.region.ITextureRegion;

public class TMXTiledMap {
	private final int mTileColumns;
	private final int mTileWidth;
	private final int mTileHeight;
	private final ArrayList<TMXTileSet> mTMXTileSets = new ArrayList<TMXTileSet>();
	private final ArrayList<TMXLayer> mTMXLayers = new ArrayList<TMXLayer>();

	public TMXTiledMap(final int pTileColumns, final int pTileWidth, final int pTileHeight) {
		this.mTileColumns = pTileColumns;
		this.mTileWidth = pTileWidth;
		this.mTileHeight = pTileHeight;
	}

	public int getTileColumns() {
		return this.mTileColumns;
	}

	public int getTileWidth() {
		return this.mTileWidth;
	}

	public int getTileHeight() {
		return this.mTileHeight;
	}

	public ArrayList<TMXTileSet> getTMXTileSets() {
		return this.mTMXTileSets;
	}

	public ArrayList<TMXLayer> getTMXLayers() {
		return this.mTMXLayers;
	}

	/** The tileset with the highest first id not above the given id; none for the empty id 0. */
	private TMXTileSet getTMXTileSet(final int pGlobalTileID) {
		TMXTileSet found = null;
		for (final TMXTileSet tileSet : this.mTMXTileSets) {
			if (pGlobalTileID >= tileSet.getFirstGlobalTileID() && (found == null || tileSet.getFirstGlobalTileID() > found.getFirstGlobalTileID())) {
				found = tileSet;
			}
		}
		return found;
	}

	public ITextureRegion getTextureRegionFromGlobalTileID(final int pGlobalTileID) {
		final TMXTileSet tileSet = this.getTMXTileSet(pGlobalTileID);
		// Built anew on every call here, while AndEngine reads a cache filled as its tilesets
		// load, so repeated ids give the same region.
		return (tileSet == null) ? null : tileSet.getTextureRegionFromGlobalTileID(pGlobalTileID);
	}

	public TMXProperties<TMXTileProperty> getTMXTilePropertiesByGlobalTileID(final int pGlobalTileID) {
		final TMXTileSet tileSet = this.getTMXTileSet(pGlobalTileID);
		return (tileSet == null) ? null : tileSet.getTMXTilePropertiesFromGlobalTileID(pGlobalTileID);
	}
}
