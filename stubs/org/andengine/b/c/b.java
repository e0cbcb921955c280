// Stand-in for AndEngine: the option group returned by EngineOptions.d() (an audio/render/touch option set); it keeps its one flag.
package org.andengine.b.c;

public class b {
	private boolean enabled;

	public b a(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
