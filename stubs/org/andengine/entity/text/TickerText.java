// Stand-in for AndEngine's org.andengine.entity.text.TickerText: a text that AndEngine reveals a number
// of characters per second. Nothing is drawn here, so it holds its whole text from the start.
package org.andengine.entity.text;

import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

public class TickerText extends Text {
	public TickerText(final float pX, final float pY, final IFont pFont, final CharSequence pText, final TickerTextOptions pTickerTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pFont, pText, pVertexBufferObjectManager);
		this.setHorizontalAlign(pTickerTextOptions.mHorizontalAlign);
	}

	public static class TickerTextOptions {
		private final HorizontalAlign mHorizontalAlign;

		/**
		 * The rate is ignored here; AndEngine reveals characters at it.
		 */
		public TickerTextOptions(final HorizontalAlign pHorizontalAlign, final float pCharactersPerSecond) {
			this.mHorizontalAlign = pHorizontalAlign;
		}
	}
}
