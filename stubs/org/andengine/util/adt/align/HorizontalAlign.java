// Stand-in for AndEngine's org.andengine.util.adt.align.HorizontalAlign.
package org.andengine.util.adt.align;

public enum HorizontalAlign {
	/**
	 * AndEngine also has RIGHT.
	 */
	LEFT, CENTER
}
