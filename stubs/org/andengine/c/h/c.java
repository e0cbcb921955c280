// Stand-in for AndEngine: FPSLogger (org.andengine.entity.util.FPSLogger), logs the ticks per second every 5 seconds.
package org.andengine.c.h;

public class c implements org.andengine.b.b.d {
	private float secondsElapsed;
	private int frames;

	@Override
	public void a(float secondsElapsed) {
		this.secondsElapsed += secondsElapsed;
		frames++;
		if (this.secondsElapsed >= 5.0F) {
			// AndEngine's FPSLogger also logs the shortest and longest frame times.
			org.andengine.f.d.a_2.b("FPS: " + (frames / this.secondsElapsed));
			a();
		}
	}

	@Override
	public void a() {
		secondsElapsed = 0;
		frames = 0;
	}
}
