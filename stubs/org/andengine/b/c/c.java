// Stand-in for AndEngine: EngineOptions (org.andengine.engine.options.EngineOptions).
package org.andengine.b.c;

public class c {
	private final boolean fullscreen;
	private final f screenOrientation;
	private final org.andengine.b.a.a_2 camera;
	private final b optionGroup = new b();

	/**
	 * The resolution policy is dropped in this stub; AndEngine's EngineOptions keeps it.
	 */
	public c(boolean fullscreen, f screenOrientation, org.andengine.b.c.a.b resolutionPolicy, org.andengine.b.a.a_2 camera) {
		this.fullscreen = fullscreen;
		this.screenOrientation = screenOrientation;
		this.camera = camera;
	}

	/** The option group whose one flag the code sets with a(true). */
	public b d() {
		return optionGroup;
	}

	public boolean isFullscreen() {
		return fullscreen;
	}

	public f getScreenOrientation() {
		return screenOrientation;
	}

	public org.andengine.b.a.a_2 getCamera() {
		return camera;
	}
}
