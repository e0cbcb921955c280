// Stand-in for the Leonids particle library's ParticleSystem (com.plattysoft.leonids), with the member names its callers use.
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Shows a few copies of the drawable (at most MAX_SHOWN) as ImageViews in the activity's content
 * view. Each one moves by its speed and acceleration, turns, and fades out over the time to live,
 * then is removed.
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
	private final Random random = new Random();

	private float scaleMin = 1f, scaleMax = 1f;
	// speeds in dp per ms, as components or as a module with an angle range in degrees
	private float speedXMin, speedXMax, speedYMin, speedYMax;
	private float speedMin, speedMax;
	private int angleMin, angleMax = 360;
	private boolean speedByModule;
	// acceleration in dp per ms squared, angle in degrees
	private float acceleration;
	private int accelerationAngle;
	// degrees per second
	private float rotationSpeedMin, rotationSpeedMax;
	private long fadeOutMillis;
	private Interpolator fadeOutInterpolator = new LinearInterpolator();

	public ParticleSystem(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
		this.activity = activity;
		this.parent = (ViewGroup) activity.findViewById(android.R.id.content);
		this.maxParticles = maxParticles;
		this.drawableRes = drawableRes;
		this.timeToLive = timeToLive;
	}

	/** Scale range. */
	public ParticleSystem b(float minScale, float maxScale) {
		scaleMin = minScale;
		scaleMax = maxScale;
		return this;
	}

	/** Rotation speed range, degrees per second. */
	public ParticleSystem c(float minDegreesPerSecond, float maxDegreesPerSecond) {
		rotationSpeedMin = minDegreesPerSecond;
		rotationSpeedMax = maxDegreesPerSecond;
		return this;
	}

	/** Speed range in any direction. */
	public ParticleSystem a(float minSpeed, float maxSpeed) {
		return a(minSpeed, maxSpeed, 0, 360);
	}

	/** Speed range with an angle range in degrees (0 points right, 90 down). */
	public ParticleSystem a(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
		speedByModule = true;
		speedMin = minSpeed;
		speedMax = maxSpeed;
		angleMin = minAngle;
		angleMax = maxAngle;
		return this;
	}

	public ParticleSystem setSpeedByComponentsRange(float minX, float maxX, float minY, float maxY) {
		speedByModule = false;
		speedXMin = minX;
		speedXMax = maxX;
		speedYMin = minY;
		speedYMax = maxY;
		return this;
	}

	public ParticleSystem setAcceleration(float value, int angle) {
		acceleration = value;
		accelerationAngle = angle;
		return this;
	}

	public ParticleSystem setFadeOut(long millis, Interpolator interpolator) {
		fadeOutMillis = millis;
		fadeOutInterpolator = interpolator;
		return this;
	}

	/** Emits from the centre of the view. */
	public void a(View emitter, int particlesPerSecond, int emittingTime) {
		int[] location = new int[2];
		emitter.getLocationInWindow(location);
		emit(location[0] + emitter.getWidth() / 2, location[1] + emitter.getHeight() / 2,
				particlesPerSecond, emittingTime);
	}

	/** Emits at a point in window coordinates. */
	public void emit(int x, int y, int particlesPerSecond, int emittingTime) {
		if (parent == null) {
			return;
		}
		int[] parentLocation = new int[2];
		parent.getLocationInWindow(parentLocation);
		final float px = x - parentLocation[0];
		final float py = y - parentLocation[1];
		int count = Math.max(1, (int) ((long) particlesPerSecond * emittingTime / 1000));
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
		float density = activity.getResources().getDisplayMetrics().density;
		float scale = range(scaleMin, scaleMax);
		int size = Math.max(1, Math.round(PARTICLE_DP * density * scale));
		final ImageView view = new ImageView(activity);
		view.setImageResource(drawableRes);
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
		view.setLayoutParams(params);
		view.setX(x - size / 2f);
		view.setY(y - size / 2f);
		parent.addView(view);

		float vx, vy;
		if (speedByModule) {
			double angle = Math.toRadians(range(angleMin, angleMax));
			float speed = range(speedMin, speedMax);
			vx = (float) (speed * Math.cos(angle));
			vy = (float) (speed * Math.sin(angle));
		} else {
			vx = range(speedXMin, speedXMax);
			vy = range(speedYMin, speedYMax);
		}
		double accelerationRad = Math.toRadians(accelerationAngle);
		float ax = (float) (acceleration * Math.cos(accelerationRad));
		float ay = (float) (acceleration * Math.sin(accelerationRad));
		float t = timeToLive;
		float dx = (vx * t + ax * t * t / 2) * density;
		float dy = (vy * t + ay * t * t / 2) * density;
		float rotation = range(rotationSpeedMin, rotationSpeedMax) * t / 1000;

		List<Animator> animators = new ArrayList<Animator>();
		animators.add(ObjectAnimator.ofFloat(view, View.X, view.getX(), view.getX() + dx));
		animators.add(ObjectAnimator.ofFloat(view, View.Y, view.getY(), view.getY() + dy));
		animators.add(ObjectAnimator.ofFloat(view, View.ROTATION, 0, rotation));
		for (Animator animator : animators) {
			animator.setDuration(timeToLive);
			animator.setInterpolator(new LinearInterpolator());
		}
		if (fadeOutMillis > 0) {
			long fade = Math.min(fadeOutMillis, timeToLive);
			Animator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
			alpha.setStartDelay(timeToLive - fade);
			alpha.setDuration(fade);
			alpha.setInterpolator(fadeOutInterpolator);
			animators.add(alpha);
		}
		AnimatorSet set = new AnimatorSet();
		set.playTogether(animators);
		set.start();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				parent.removeView(view);
			}
		}, timeToLive);
	}

	private float range(float min, float max) {
		return min + random.nextFloat() * (max - min);
	}
}
