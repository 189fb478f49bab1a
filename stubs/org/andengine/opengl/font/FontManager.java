// Stand-in for AndEngine's org.andengine.opengl.font.FontManager: nothing is rasterised, so there is
// nothing to manage; it is only handed to the font factory.
package org.andengine.opengl.font;

public class FontManager {
}
