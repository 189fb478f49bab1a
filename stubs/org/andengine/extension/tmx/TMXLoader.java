// Stand-in for AndEngine's TMX extension org.andengine.extension.tmx.TMXLoader: reads an orthogonal map with
// tilesets (embedded, image path from the assets root) and tile layers in CSV, and tells the listener about
// every tile whose tileset tile has properties.
package org.andengine.extension.tmx;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TMXLoader {
	private final AssetManager mAssetManager;
	private final TextureManager mTextureManager;
	private final TextureOptions mTextureOptions;
	private final ITMXTilePropertiesListener mTMXTilePropertiesListener;

	public TMXLoader(final AssetManager pAssetManager, final TextureManager pTextureManager, final TextureOptions pTextureOptions, final VertexBufferObjectManager pVertexBufferObjectManager, final ITMXTilePropertiesListener pTMXTilePropertiesListener) {
		this.mAssetManager = pAssetManager;
		this.mTextureManager = pTextureManager;
		this.mTextureOptions = pTextureOptions;
		this.mTMXTilePropertiesListener = pTMXTilePropertiesListener;
	}

	public TMXTiledMap loadFromAsset(final String pAssetPath, final BitmapTextureFormat pBitmapTextureFormat) throws IOException {
		final MapHandler handler = new MapHandler(pBitmapTextureFormat);
		try (InputStream in = this.mAssetManager.open(pAssetPath)) {
			SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
		} catch (final SAXException | ParserConfigurationException e) {
			throw new IOException("Could not load TMX map: " + pAssetPath, e);
		}
		return handler.mTMXTiledMap;
	}

	private class MapHandler extends DefaultHandler {
		private final BitmapTextureFormat mBitmapTextureFormat;
		private final StringBuilder mCharacters = new StringBuilder();
		private TMXTiledMap mTMXTiledMap;
		private int mTileSetFirstGlobalTileID;
		private int mTileSetTileWidth;
		private int mTileSetTileHeight;
		private TMXTileSet mTMXTileSet;
		private int mLocalTileID;
		private TMXLayer mTMXLayer;

		MapHandler(final BitmapTextureFormat pBitmapTextureFormat) {
			this.mBitmapTextureFormat = pBitmapTextureFormat;
		}

		@Override
		public void startElement(final String pUri, final String pLocalName, final String pQName, final Attributes pAttributes) throws SAXException {
			this.mCharacters.setLength(0);
			if ("map".equals(pQName)) {
				this.mTMXTiledMap = new TMXTiledMap(intValue(pAttributes, "width"), intValue(pAttributes, "tilewidth"), intValue(pAttributes, "tileheight"));
			} else if ("tileset".equals(pQName)) {
				this.mTileSetFirstGlobalTileID = intValue(pAttributes, "firstgid");
				this.mTileSetTileWidth = intValue(pAttributes, "tilewidth");
				this.mTileSetTileHeight = intValue(pAttributes, "tileheight");
			} else if ("image".equals(pQName)) {
				final String source = pAttributes.getValue("source");
				// Only checks that the image asset opens and then loads an atlas of the stated
				// size with no bitmap in it, while AndEngine's TMXLoader loads the tileset image
				// into the atlas.
				try {
					TMXLoader.this.mAssetManager.open(source).close();
				} catch (final IOException e) {
					throw new SAXException("Tileset image not found: " + source, e);
				}
				final BitmapTextureAtlas texture = new BitmapTextureAtlas(TMXLoader.this.mTextureManager, intValue(pAttributes, "width"), intValue(pAttributes, "height"), this.mBitmapTextureFormat, TMXLoader.this.mTextureOptions);
				texture.load();
				this.mTMXTileSet = new TMXTileSet(this.mTileSetFirstGlobalTileID, this.mTileSetTileWidth, this.mTileSetTileHeight, texture);
				this.mTMXTiledMap.getTMXTileSets().add(this.mTMXTileSet);
			} else if ("tile".equals(pQName)) {
				this.mLocalTileID = intValue(pAttributes, "id");
			} else if ("property".equals(pQName)) {
				this.mTMXTileSet.addTileProperty(this.mLocalTileID, new TMXTileProperty(pAttributes.getValue("name"), pAttributes.getValue("value")));
			} else if ("layer".equals(pQName)) {
				this.mTMXLayer = new TMXLayer(this.mTMXTiledMap, intValue(pAttributes, "width"), intValue(pAttributes, "height"));
				this.mTMXTiledMap.getTMXLayers().add(this.mTMXLayer);
			}
		}

		@Override
		public void characters(final char[] pCharacters, final int pStart, final int pLength) {
			this.mCharacters.append(pCharacters, pStart, pLength);
		}

		@Override
		public void endElement(final String pUri, final String pLocalName, final String pQName) {
			if ("data".equals(pQName)) {
				final String[] globalTileIDs = this.mCharacters.toString().trim().split("\\s*,\\s*");
				final TMXTiledMap map = this.mTMXTiledMap;
				final TMXLayer layer = this.mTMXLayer;
				for (int i = 0; i < globalTileIDs.length; i++) {
					final int globalTileID = Integer.parseInt(globalTileIDs[i]);
					final TMXTile tile = new TMXTile(globalTileID, i % layer.getTileColumns(), i / layer.getTileColumns(), map.getTileWidth(), map.getTileHeight(), map.getTextureRegionFromGlobalTileID(globalTileID));
					layer.setTMXTile(tile);
					final TMXProperties<TMXTileProperty> properties = map.getTMXTilePropertiesByGlobalTileID(globalTileID);
					if (properties != null && TMXLoader.this.mTMXTilePropertiesListener != null) {
						TMXLoader.this.mTMXTilePropertiesListener.onTMXTileWithPropertiesCreated(map, layer, tile, properties);
					}
				}
			}
		}

		private int intValue(final Attributes pAttributes, final String pName) {
			return Integer.parseInt(pAttributes.getValue(pName));
		}
	}

	public static interface ITMXTilePropertiesListener {
		public void onTMXTileWithPropertiesCreated(final TMXTiledMap pTMXTiledMap, final TMXLayer pTMXLayer, final TMXTile pTMXTile, final TMXProperties<TMXTileProperty> pTMXTileProperties);
	}
}
