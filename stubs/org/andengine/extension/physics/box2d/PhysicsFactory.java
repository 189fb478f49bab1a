// Stand-in for AndEngine's Box2D extension org.andengine.extension.physics.box2d.PhysicsFactory: makes real
// Box2D fixtures and bodies placed at an entity's scene centre (32 pixels to the metre).
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;

public class PhysicsFactory {
	private static final float RATIO = PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction) {
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pElasticity;
		fixtureDef.friction = pFriction;
		return fixtureDef;
	}

	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final IEntity pEntity, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final Entity entity = (Entity) pEntity;
		final PolygonShape box = new PolygonShape();
		box.setAsBox(entity.getWidth() * entity.getScaleX() / 2 / RATIO, entity.getHeight() * entity.getScaleY() / 2 / RATIO);
		final Body body = createBody(pPhysicsWorld, entity, pBodyType);
		addFixture(body, box, pFixtureDef);
		return body;
	}

	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final IEntity pEntity, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final Entity entity = (Entity) pEntity;
		final CircleShape circle = new CircleShape();
		circle.setRadius(entity.getWidth() * entity.getScaleX() / 2 / RATIO);
		final Body body = createBody(pPhysicsWorld, entity, pBodyType);
		addFixture(body, circle, pFixtureDef);
		return body;
	}

	/** The vertices, in metres around the entity's centre, come three to a triangle. */
	public static Body createTrianglulatedBody(final PhysicsWorld pPhysicsWorld, final IEntity pEntity, final List<Vector2> pTriangleVertices, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final Body body = createBody(pPhysicsWorld, (Entity) pEntity, pBodyType);
		for (int i = 0; i + 2 < pTriangleVertices.size(); i += 3) {
			final PolygonShape triangle = new PolygonShape();
			triangle.set(new Vector2[] { pTriangleVertices.get(i), pTriangleVertices.get(i + 1), pTriangleVertices.get(i + 2) });
			addFixture(body, triangle, pFixtureDef);
		}
		return body;
	}

	private static Body createBody(final PhysicsWorld pPhysicsWorld, final Entity pEntity, final BodyType pBodyType) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		final float[] center = pEntity.convertLocalCoordinatesToSceneCoordinates(pEntity.getWidth() / 2, pEntity.getHeight() / 2);
		bodyDef.position.set(center[0] / RATIO, center[1] / RATIO);
		bodyDef.angle = (float) -Math.toRadians(pEntity.getRotation());
		return pPhysicsWorld.createBody(bodyDef);
	}

	private static void addFixture(final Body pBody, final Shape pShape, final FixtureDef pFixtureDef) {
		pFixtureDef.shape = pShape;
		pBody.createFixture(pFixtureDef);
		pShape.dispose();
	}
}
