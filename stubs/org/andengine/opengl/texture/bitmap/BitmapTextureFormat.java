// Stand-in for AndEngine's org.andengine.opengl.texture.bitmap.BitmapTextureFormat.
package org.andengine.opengl.texture.bitmap;

public enum BitmapTextureFormat {
	RGBA_4444, RGBA_8888
}
