// Stand-in for AndEngine: SimpleBaseGameActivity (org.andengine.ui.activity.SimpleBaseGameActivity), the game activity whose callbacks onCreateEngineOptions (a() to the base activity), onCreateResources and onCreateScene return their results.
package org.andengine.e.a;

import java.io.IOException;

public abstract class c extends b {
	/** onCreateEngineOptions */
	@Override
	public org.andengine.b.c.c a() {
		return onCreateEngineOptions();
	}

	public org.andengine.b.c.c onCreateEngineOptions() {
		throw new IllegalStateException("onCreateEngineOptions is not implemented");
	}

	/**
	 * Empty here, and onCreateScene below returns a new empty scene, whereas in AndEngine both are
	 * abstract and must be overridden.
	 */
	protected void onCreateResources() throws IOException {
	}

	protected org.andengine.c.d.e onCreateScene() {
		return new org.andengine.c.d.e();
	}

	@Override
	public final void a(org.andengine.e.a_2.a_3 resourcesCallback) throws IOException {
		onCreateResources();
		resourcesCallback.a();
	}

	@Override
	public final void a(org.andengine.e.a_2.b sceneCallback) {
		sceneCallback.a(onCreateScene());
	}

	@Override
	public final void a(org.andengine.c.d.e scene, org.andengine.e.a_2.c populateCallback) {
		populateCallback.a();
	}

	public org.andengine.opengl.c.e getTextureManager() {
		return q();
	}

	public org.andengine.opengl.d.e getVertexBufferObjectManager() {
		return p();
	}
}
