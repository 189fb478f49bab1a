// Stand-in for AndEngine's org.andengine.opengl.texture.region.ITiledTextureRegion.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
	public int getTileCount();
}
