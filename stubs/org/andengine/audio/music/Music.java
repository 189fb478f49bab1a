// Stand-in for AndEngine's org.andengine.audio.music.Music: makes no sound, but keeps whether it plays and
// where it stands. A track never ends by itself.
package org.andengine.audio.music;

public class Music {
	private boolean mPlaying;
	private int mPosition;

	public void play() {
		this.mPlaying = true;
	}

	public void pause() {
		this.mPlaying = false;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public void seekTo(final int pMilliseconds) {
		this.mPosition = pMilliseconds;
	}

	public int getPosition() {
		return this.mPosition;
	}
}
