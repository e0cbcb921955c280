// Stand-in for AndEngine: ITouchArea (org.andengine.entity.scene.ITouchArea), an area of the scene that takes touches.
package org.andengine.c.d;

public interface d {
	/** Hit test in scene coordinates. */
	boolean contains(float sceneX, float sceneY);

	float[] convertSceneToLocalCoordinates(float sceneX, float sceneY);

	/** onAreaTouched, with the touch in the area's own coordinates (origin at its lower left corner). */
	boolean a(org.andengine.d.b.a_2 touchEvent, float touchAreaLocalX, float touchAreaLocalY);
}
