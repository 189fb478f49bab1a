// Stand-in for AndEngine's TMX extension org.andengine.extension.tmx.TMXTileSet: an image cut into tiles,
// the first of which has the set's first global id, and the properties of its tiles.
package org.andengine.extension.tmx;

import java.util.HashMap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;

public class TMXTileSet {
	private final int mFirstGlobalTileID;
	private final int mTileWidth;
	private final int mTileHeight;
	private final ITexture mTexture;
	private final HashMap<Integer, TMXProperties<TMXTileProperty>> mTileProperties = new HashMap<Integer, TMXProperties<TMXTileProperty>>();

	public TMXTileSet(final int pFirstGlobalTileID, final int pTileWidth, final int pTileHeight, final ITexture pTexture) {
		this.mFirstGlobalTileID = pFirstGlobalTileID;
		this.mTileWidth = pTileWidth;
		this.mTileHeight = pTileHeight;
		this.mTexture = pTexture;
	}

	public int getFirstGlobalTileID() {
		return this.mFirstGlobalTileID;
	}

	public ITexture getTexture() {
		return this.mTexture;
	}

	public void addTileProperty(final int pLocalTileID, final TMXTileProperty pTMXTileProperty) {
		TMXProperties<TMXTileProperty> properties = this.mTileProperties.get(pLocalTileID);
		if (properties == null) {
			properties = new TMXProperties<TMXTileProperty>();
			this.mTileProperties.put(pLocalTileID, properties);
		}
		properties.add(pTMXTileProperty);
	}

	public TMXProperties<TMXTileProperty> getTMXTilePropertiesFromGlobalTileID(final int pGlobalTileID) {
		return this.mTileProperties.get(pGlobalTileID - this.mFirstGlobalTileID);
	}

	public ITextureRegion getTextureRegionFromGlobalTileID(final int pGlobalTileID) {
		// The id is not used here: every id gives a fresh region of the tile's size with no place
		// in the texture, while AndEngine cuts it at the tile's column and row.
		return new TextureRegion(this.mTileWidth, this.mTileHeight);
	}
}
