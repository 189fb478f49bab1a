// Stand-in for AndEngine's org.andengine.audio.music.Music: makes no sound, but keeps whether it plays.
// A track never ends by itself, and there is no position to seek.
package org.andengine.audio.music;

public class Music {
	private boolean mPlaying;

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
	}
}
