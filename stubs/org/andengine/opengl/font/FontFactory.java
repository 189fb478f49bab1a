// Stand-in for AndEngine's org.andengine.opengl.font.FontFactory: opens the font asset under the base path
// (a missing file fails, as on a device) and makes a font of the given size.
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.ITexture;

public class FontFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Font createFromAsset(final FontManager pFontManager, final ITexture pTexture, final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColorARGBPackedInt) {
		try (InputStream in = pAssetManager.open(sAssetBasePath + pAssetPath)) {
			return new Font(pTexture, pSize);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Font asset not found: " + sAssetBasePath + pAssetPath, e);
		}
	}

	public static Font createStrokeFromAsset(final FontManager pFontManager, final ITexture pTexture, final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColorARGBPackedInt, final float pStrokeWidth, final int pStrokeColorARGBPackedInt) {
		// A plain Font with the stroke added twice to its size; AndEngine returns a StrokeFont.
		return createFromAsset(pFontManager, pTexture, pAssetManager, pAssetPath, pSize + 2 * pStrokeWidth, pAntiAlias, pColorARGBPackedInt);
	}
}
