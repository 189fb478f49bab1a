// Stand-in for AndEngine's Box2D extension org.andengine.extension.physics.box2d.util.triangulation.ITriangulationAlgoritm.
package org.andengine.extension.physics.box2d.util.triangulation;

import com.badlogic.gdx.math.Vector2;

import java.util.List;

public interface ITriangulationAlgoritm {
	/** The triangles of a polygon, as a list of three vertices per triangle. */
	public List<Vector2> computeTriangles(final List<Vector2> pVertices);
}
