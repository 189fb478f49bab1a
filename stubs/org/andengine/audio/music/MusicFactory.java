// Stand-in for AndEngine's org.andengine.audio.music.MusicFactory: opens the music asset under the base
// path (a missing file fails, as on a device) and makes a silent Music.
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class MusicFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
		try (InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath)) {
			return new Music();
		}
	}
}
