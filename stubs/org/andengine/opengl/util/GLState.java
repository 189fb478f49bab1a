// Stand-in for AndEngine's org.andengine.opengl.util.GLState: no OpenGL here, it only keeps the flags.
package org.andengine.opengl.util;

public class GLState {
	private boolean mDitherEnabled;

	public boolean enableDither() {
		final boolean wasEnabled = this.mDitherEnabled;
		this.mDitherEnabled = true;
		return wasEnabled;
	}
}
