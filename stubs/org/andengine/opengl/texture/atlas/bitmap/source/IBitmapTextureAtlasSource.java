// Stand-in for AndEngine's org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource.
package org.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {
}
