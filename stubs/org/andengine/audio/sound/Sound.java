// Stand-in for AndEngine's org.andengine.audio.sound.Sound: makes no sound, but counts how often it was
// played and is playing from play() until stop(); the volume it is set to is stored and not used.
package org.andengine.audio.sound;

public class Sound {
	private float mVolume = 1;
	private int mPlayCount;
	private boolean mPlaying;

	public void play() {
		this.mPlayCount++;
		this.mPlaying = true;
	}

	public void stop() {
		this.mPlaying = false;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public int getPlayCount() {
		return this.mPlayCount;
	}

	public void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}
}
