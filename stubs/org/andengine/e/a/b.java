// Stand-in for AndEngine: BaseGameActivity (org.andengine.ui.activity.BaseGameActivity), an Activity that builds the engine from the code's options, then (once resumed) runs the resources, scene and populate callbacks, ticks the engine and passes touches from its full-window view to the scene.
package org.andengine.e.a;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.IOException;

public abstract class b extends Activity implements org.andengine.e.a_2 {
	/** Stand-in for RenderSurfaceView: a plain view filling the window; touches become scene touches (Y up, camera units). */
	public static class RenderView extends View {
		private final org.andengine.b.a_2 engine;

		public RenderView(Context context, org.andengine.b.a_2 engine) {
			super(context);
			this.engine = engine;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int action;
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					action = MotionEvent.ACTION_DOWN;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					action = MotionEvent.ACTION_UP;
					break;
				case MotionEvent.ACTION_MOVE:
					action = MotionEvent.ACTION_MOVE;
					break;
				case MotionEvent.ACTION_CANCEL:
					action = MotionEvent.ACTION_CANCEL;
					break;
				default:
					return true;
			}
			int pointerIndex = event.getActionIndex();
			float[] scenePoint = toScene(event.getX(pointerIndex), event.getY(pointerIndex));
			engine.onTouchEvent(new org.andengine.d.b.a_2(scenePoint[0], scenePoint[1], action, event.getPointerId(pointerIndex)));
			return true;
		}

		/** View pixels to scene coordinates: the camera fills the view and Y points up. */
		public float[] toScene(float viewX, float viewY) {
			org.andengine.b.a.a_2 camera = engine.getCamera();
			float scaleX = getWidth() > 0 ? camera.getWidth() / getWidth() : 1.0F;
			float scaleY = getHeight() > 0 ? camera.getHeight() / getHeight() : 1.0F;
			return new float[] { camera.getXMin() + viewX * scaleX, camera.getYMin() + camera.getHeight() - viewY * scaleY };
		}

		/** Scene coordinates to view pixels, the inverse of toScene. */
		public float[] toView(float sceneX, float sceneY) {
			org.andengine.b.a.a_2 camera = engine.getCamera();
			float scaleX = getWidth() > 0 ? getWidth() / camera.getWidth() : 1.0F;
			float scaleY = getHeight() > 0 ? getHeight() / camera.getHeight() : 1.0F;
			return new float[] { (sceneX - camera.getXMin()) * scaleX, (camera.getYMin() + camera.getHeight() - sceneY) * scaleY };
		}
	}

	/** mEngine */
	protected org.andengine.b.a_2 o;
	protected org.andengine.b.a_2 mEngine;
	protected RenderView renderView;
	private boolean gamePaused;
	private boolean gameCreated;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gamePaused = true;
		org.andengine.b.c.c engineOptions = a();
		o = new org.andengine.b.a_2(engineOptions);
		mEngine = o;
		if (engineOptions.isFullscreen()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (engineOptions.getScreenOrientation() == org.andengine.b.c.f.PORTRAIT_FIXED) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		renderView = new RenderView(this, o);
		setContentView(renderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** The game is built the first time the activity resumes, after the subclass's onCreate has run. */
	@Override
	protected void onResume() {
		super.onResume();
		// AndEngine's BaseGameActivity starts the game from its render surface's onSurfaceCreated,
		// not from onResume.
		if (!gameCreated && !isFinishing()) {
			onCreateGame();
		}
		if (gameCreated && gamePaused && !isFinishing()) {
			g();
		}
	}

	private void onCreateGame() {
		// Only IOException is caught in this stub; AndEngine's BaseGameActivity catches any
		// Throwable from these callbacks and logs it.
		try {
			a(new org.andengine.e.a_2.a_3() {
				@Override
				public void a() {
					onResourcesCreated();
				}
			});
		} catch (IOException ex) {
			org.andengine.f.d.a_2.a(ex);
		}
	}

	private void onResourcesCreated() {
		try {
			a(new org.andengine.e.a_2.b() {
				@Override
				public void a(final org.andengine.c.d.e scene) {
					o.setScene(scene);
					onSceneCreated(scene);
				}
			});
		} catch (IOException ex) {
			org.andengine.f.d.a_2.a(ex);
		}
	}

	private void onSceneCreated(org.andengine.c.d.e scene) {
		try {
			a(scene, new org.andengine.e.a_2.c() {
				@Override
				public void a() {
					gameCreated = true;
				}
			});
		} catch (IOException ex) {
			org.andengine.f.d.a_2.a(ex);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!gamePaused) {
			f();
		}
	}

	/** onPauseGame: marks the game paused; the code stops the engine itself with k()/l(). */
	public void f() {
		// The engine keeps ticking in this stub; AndEngine's onPauseGame also stops it.
		gamePaused = true;
	}

	/** onResumeGame: starts the engine tick. */
	public void g() {
		o.start();
		gamePaused = false;
	}

	/** Pauses the engine: the tick stops. */
	public void k() {
		o.stop();
	}

	/** Stops the engine: the tick stops. */
	public void l() {
		o.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// AndEngine's onDestroy also destroys the engine and calls onDestroyResources and
		// onGameDestroyed.
		o.stop();
	}

	/** getEngine */
	public org.andengine.b.a_2 o() {
		return o;
	}

	/** getVertexBufferObjectManager */
	public org.andengine.opengl.d.e p() {
		return o.getVertexBufferObjectManager();
	}

	/** getTextureManager */
	public org.andengine.opengl.c.e q() {
		return o.i();
	}

	/** getFontManager */
	public org.andengine.opengl.a.c r() {
		return o.getFontManager();
	}

	public RenderView getRenderView() {
		return renderView;
	}
}
