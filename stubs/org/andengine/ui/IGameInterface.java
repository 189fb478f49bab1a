// Stand-in for AndEngine's org.andengine.ui.IGameInterface: the callbacks of the game's start-up steps.
package org.andengine.ui;

import org.andengine.entity.scene.Scene;

public interface IGameInterface {
	public static interface OnCreateResourcesCallback {
		public void onCreateResourcesFinished();
	}

	public static interface OnCreateSceneCallback {
		public void onCreateSceneFinished(final Scene pScene);
	}

	public static interface OnPopulateSceneCallback {
		public void onPopulateSceneFinished();
	}
}
