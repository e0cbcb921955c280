// Stand-in for AndEngine: IUpdateHandler (org.andengine.engine.handler.IUpdateHandler), called on every engine tick.
package org.andengine.b.b;

public interface d {
	/** onUpdate */
	void a(float secondsElapsed);

	/** reset */
	void a();
}
