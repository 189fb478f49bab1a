// Stand-in for AndEngine's org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder:
// there are no pixels to pack, so it does nothing.
package org.andengine.opengl.texture.atlas.buildable.builder;

public class BlackPawnTextureAtlasBuilder<S, T> implements ITextureAtlasBuilder<S, T> {
	public BlackPawnTextureAtlasBuilder(final int pTextureAtlasBorderSpacing, final int pTextureAtlasSourceSpacing, final int pTextureAtlasSourcePadding) {
	}
}
