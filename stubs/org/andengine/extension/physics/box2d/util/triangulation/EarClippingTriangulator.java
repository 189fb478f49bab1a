// Stand-in for AndEngine's Box2D extension org.andengine.extension.physics.box2d.util.triangulation.EarClippingTriangulator:
// hands the work on to libGDX's ear-clipping triangulator.
package org.andengine.extension.physics.box2d.util.triangulation;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ShortArray;

import java.util.ArrayList;
import java.util.List;

public class EarClippingTriangulator implements ITriangulationAlgoritm {
	@Override
	public List<Vector2> computeTriangles(final List<Vector2> pVertices) {
		final float[] coordinates = new float[pVertices.size() * 2];
		for (int i = 0; i < pVertices.size(); i++) {
			coordinates[2 * i] = pVertices.get(i).x;
			coordinates[2 * i + 1] = pVertices.get(i).y;
		}
		final ShortArray indices = new com.badlogic.gdx.math.EarClippingTriangulator().computeTriangles(coordinates);
		final List<Vector2> triangles = new ArrayList<Vector2>(indices.size);
		for (int i = 0; i < indices.size; i++) {
			triangles.add(pVertices.get(indices.get(i)));
		}
		return triangles;
	}
}
