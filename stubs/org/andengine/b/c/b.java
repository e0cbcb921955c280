// Stand-in for AndEngine: the option group returned by EngineOptions.d() (an audio/render/touch option set).
package org.andengine.b.c;

public class b {
	// Nothing is played, drawn or sensed by the engine here, so the flag changes nothing.
	public b a(boolean enabled) {
		return this;
	}
}
