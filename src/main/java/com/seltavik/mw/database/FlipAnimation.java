package com.seltavik.mw.database;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotates about the Y axis through 180 degrees in 700 ms and swaps the two views' visibility at
 * the halfway point.
 */
public class FlipAnimation extends Animation {
    private Camera camera;

    private View fromView;
    private View toView;

    private float centerX;
    private float centerY;

    /**
     * When true, every angle is negated so the turn runs the other way. swapViews clears it, so
     * swapping changes both the view order and the direction.
     */
    private boolean reversed=true;

    /**
     * Creates a 3D flip animation between two views.
     *
     * @param fromView First view in the transition.
     * @param toView Second view in the transition.
     */
    public FlipAnimation(View fromView, View toView) {
        this.fromView = fromView;
        this.toView = toView;

        setDuration(700);
        // The transform is not kept after the end. The lasting result is only the visibility swap.
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void swapViews() {
    	reversed=false;
        View temp=toView;
        toView=fromView;
        fromView=temp;    
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight){
	    super.initialize(width, height, parentWidth, parentHeight);
	    // Integer division: a width of 101 gives a centre of 50.
	    centerX = width / 2;
	    centerY = height / 2;
	    // Created here because the framework calls initialize before any applyTransformation.
	    camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
	    // Angle around the y-axis of the rotation at the given time. It is
	    // calculated both in radians and in the equivalent degrees.
	    final double radians = Math.PI * interpolatedTime;
	    float degrees = (float) (180.0 * radians / Math.PI);

	    // Once we reach the midpoint in the animation, we need to hide the
	    // source view and show the destination view. We also need to change
	    // the angle by 180 degrees so that the destination does not come in
	    // flipped around.
	    if (interpolatedTime >= 0.5f) {
	        // At t = 0.75 the angle is 135, so it becomes -45 and the destination reaches 0
	        // degrees, flat, at t = 1.
	        degrees -= 180.f;

	        // Runs on every frame past the midpoint, not just once.
	        fromView.setVisibility(View.GONE);
	        toView.setVisibility(View.VISIBLE);
	    }
	    if (this.reversed)
	        degrees = -degrees;


	    // Setup the transform matrix.
	    Matrix matrix = t.getMatrix();
	    // save/restore keeps rotations from accumulating on the shared camera between frames.
	    camera.save();
	    camera.rotateY(degrees);
	    camera.getMatrix(matrix);
	    camera.restore();

	    // Pre-translate to move the center of rotation to the center of the
	    // target.
	    matrix.preTranslate(-centerX, -centerY);
	    matrix.postTranslate(centerX, centerY);
	}
    
}
