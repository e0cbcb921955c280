// Stand-in for the Leonids particle library's ParticleSystem (com.plattysoft.leonids), with the member names its callers use.
package com.plattysoft.leonids;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows a few copies of the drawable (at most MAX_SHOWN) as ImageViews at the emission point in
 * the activity's content view and removes them after the time to live. They stand still: scale,
 * speed, acceleration, rotation and fade are taken but not drawn.
 */
public class ParticleSystem {

	private static final int MAX_SHOWN = 8;
	private static final int PARTICLE_DP = 24;

	private final Activity activity;
	private final ViewGroup parent;
	private final int maxParticles;
	private final int drawableRes;
	private final long timeToLive;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ParticleSystem(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
		this.activity = activity;
		this.parent = (ViewGroup) activity.findViewById(android.R.id.content);
		this.maxParticles = maxParticles;
		this.drawableRes = drawableRes;
		this.timeToLive = timeToLive;
	}

	/** Scale range. */
	public ParticleSystem b(float minScale, float maxScale) {
		return this;
	}

	/** Rotation speed range, degrees per second. */
	public ParticleSystem c(float minDegreesPerSecond, float maxDegreesPerSecond) {
		return this;
	}

	/** Speed range in any direction. */
	public ParticleSystem a(float minSpeed, float maxSpeed) {
		return this;
	}

	/** Speed range with an angle range in degrees. */
	public ParticleSystem a(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
		return this;
	}

	public ParticleSystem setSpeedByComponentsRange(float minX, float maxX, float minY, float maxY) {
		return this;
	}

	public ParticleSystem setAcceleration(float value, int angle) {
		return this;
	}

	public ParticleSystem setFadeOut(long millis, Interpolator interpolator) {
		return this;
	}

	/** Emits from the centre of the view. */
	public void a(View emitter, int particlesPerSecond, int emittingTime) {
		int[] location = new int[2];
		emitter.getLocationInWindow(location);
		emit(location[0] + emitter.getWidth() / 2, location[1] + emitter.getHeight() / 2,
				particlesPerSecond, emittingTime);
	}

	/** Emits at a point in window coordinates, the particles spread over the emitting time. */
	public void emit(int x, int y, int particlesPerSecond, int emittingTime) {
		int[] parentLocation = new int[2];
		parent.getLocationInWindow(parentLocation);
		final float px = x - parentLocation[0];
		final float py = y - parentLocation[1];
		// Leonids keeps emitting at the given rate with up to maxParticles alive; here 50 per
		// second over 1000 ms gives 50, cut to 8 (or lower by maxParticles), posted 125 ms apart.
		int count = Math.max(1, particlesPerSecond * emittingTime / 1000);
		count = Math.min(count, Math.min(maxParticles, MAX_SHOWN));
		for (int i = 0; i < count; i++) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showParticle(px, py);
				}
			}, (long) emittingTime * i / count);
		}
	}

	private void showParticle(float x, float y) {
		int size = Math.round(PARTICLE_DP * activity.getResources().getDisplayMetrics().density);
		final ImageView view = new ImageView(activity);
		view.setImageResource(drawableRes);
		view.setX(x - size / 2f);
		view.setY(y - size / 2f);
		parent.addView(view, new FrameLayout.LayoutParams(size, size));
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				parent.removeView(view);
			}
		}, timeToLive);
	}
}
