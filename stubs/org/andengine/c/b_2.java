// Stand-in for AndEngine: IEntity (org.andengine.entity.IEntity), a node of the scene.
package org.andengine.c;

public interface b_2 {
	/** isVisible */
	boolean c();

	/** getX (centre, Y up) */
	float k();

	/** getY (centre, Y up) */
	float l();

	/** setPosition */
	void b(float x, float y);
}
