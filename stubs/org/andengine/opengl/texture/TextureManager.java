// Stand-in for AndEngine's org.andengine.opengl.texture.TextureManager: keeps the textures that are
// loaded (there is no hardware to load them to).
package org.andengine.opengl.texture;

import java.util.HashSet;

public class TextureManager {
	private final HashSet<ITexture> mTexturesLoaded = new HashSet<ITexture>();

	public synchronized void loadTexture(final ITexture pTexture) {
		this.mTexturesLoaded.add(pTexture);
	}

	public synchronized void unloadTexture(final ITexture pTexture) {
		this.mTexturesLoaded.remove(pTexture);
	}

	public synchronized boolean isTextureLoaded(final ITexture pTexture) {
		return this.mTexturesLoaded.contains(pTexture);
	}
}
