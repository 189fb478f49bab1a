// Stand-in for AndEngine's org.andengine.opengl.texture.ITexture.
package org.andengine.opengl.texture;

public interface ITexture {
	public void load();

	public void unload();
}
