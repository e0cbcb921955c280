// Stand-in for AndEngine: Engine (org.andengine.engine.Engine), a plain engine that draws nothing: a tick on the main looper updates the scene, touches go to the scene.
package org.andengine.b;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class a_2 {
	/** Stand-in for Engine.EngineLock: held while the engine updates the scene or handles a touch. */
	public static class b extends ReentrantLock {
		public b(boolean fair) {
			super(fair);
		}
	}

	private static final long TICK_MILLIS = 16L;

	private final org.andengine.b.c.c engineOptions;
	private final b engineLock = new b(true);
	private final ArrayList<org.andengine.b.b.d> updateHandlers = new ArrayList<org.andengine.b.b.d>();
	private final org.andengine.opengl.c.e textureManager = new org.andengine.opengl.c.e();
	private final org.andengine.opengl.a.c fontManager = new org.andengine.opengl.a.c();
	private final org.andengine.opengl.d.e vertexBufferObjectManager = new org.andengine.opengl.d.e();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private org.andengine.c.d.e scene;
	private boolean running;
	private long lastTickMillis;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			float secondsElapsed = (now - lastTickMillis) / 1000.0F;
			lastTickMillis = now;
			onUpdate(secondsElapsed);
			if (running) {
				handler.postDelayed(this, TICK_MILLIS);
			}
		}
	};

	public a_2(org.andengine.b.c.c engineOptions) {
		this.engineOptions = engineOptions;
	}

	/** registerUpdateHandler */
	public void a(org.andengine.b.b.d updateHandler) {
		updateHandlers.add(updateHandler);
	}

	/** getEngineLock */
	public b d() {
		return engineLock;
	}

	/** getTextureManager */
	public org.andengine.opengl.c.e i() {
		return textureManager;
	}

	public org.andengine.opengl.a.c getFontManager() {
		return fontManager;
	}

	public org.andengine.opengl.d.e getVertexBufferObjectManager() {
		return vertexBufferObjectManager;
	}

	public org.andengine.b.a.a_2 getCamera() {
		return engineOptions.getCamera();
	}

	public void setScene(org.andengine.c.d.e scene) {
		this.scene = scene;
	}

	public org.andengine.c.d.e getScene() {
		return scene;
	}

	/** Starts the tick; it runs every 16 ms on the main looper until stop(). */
	public void start() {
		if (!running) {
			running = true;
			lastTickMillis = SystemClock.uptimeMillis();
			handler.postDelayed(tick, TICK_MILLIS);
		}
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(tick);
	}

	/** One engine step: the engine's update handlers, then the scene with its modifiers, handlers and children. */
	public void onUpdate(float secondsElapsed) {
		engineLock.lock();
		try {
			for (org.andengine.b.b.d updateHandler : new ArrayList<org.andengine.b.b.d>(updateHandlers)) {
				updateHandler.a(secondsElapsed);
			}
			// The camera is not updated here; AndEngine's Engine also updates the camera after the
			// scene.
			scene.onUpdate(secondsElapsed);
		} finally {
			engineLock.unlock();
		}
	}

	/** A touch in scene coordinates; handled only while the engine runs. */
	public boolean onTouchEvent(org.andengine.d.b.a_2 touchEvent) {
		if (!running) {
			return false;
		}
		engineLock.lock();
		try {
			// The touch reaches the scene unconverted, unlike AndEngine's Engine, which first
			// converts surface coordinates through the camera.
			return scene.onSceneTouchEvent(touchEvent);
		} finally {
			engineLock.unlock();
		}
	}
}
