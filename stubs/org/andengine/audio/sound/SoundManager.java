// Stand-in for AndEngine's org.andengine.audio.sound.SoundManager: keeps the master volume.
package org.andengine.audio.sound;

public class SoundManager {
	private float mMasterVolume = 1;

	public float getMasterVolume() {
		return this.mMasterVolume;
	}

	public void setMasterVolume(final float pMasterVolume) {
		this.mMasterVolume = pMasterVolume;
	}
}
