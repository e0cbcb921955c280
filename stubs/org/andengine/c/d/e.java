// Stand-in for AndEngine: Scene (org.andengine.entity.scene.Scene), the root entity; keeps the touch areas and hands a touch to the topmost area under the finger.
package org.andengine.c.d;

import android.util.SparseArray;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.IdentityHashMap;

public class e extends org.andengine.c.a_2 {
	private final b background = new b();
	private final ArrayList<d> touchAreas = new ArrayList<d>();
	private final SparseArray<d> touchAreaBindings = new SparseArray<d>();
	private boolean touchAreaBindingOnActionDownEnabled;

	/** getBackground */
	public b b() {
		return background;
	}

	/** registerTouchArea */
	public void a(d touchArea) {
		touchAreas.add(touchArea);
	}

	/** unregisterTouchArea */
	public boolean b(d touchArea) {
		return touchAreas.remove(touchArea);
	}

	/** setTouchAreaBindingOnActionDownEnabled: an area that takes a DOWN gets the rest of that finger's touches. */
	public void a(boolean enabled) {
		touchAreaBindingOnActionDownEnabled = enabled;
		if (!enabled) {
			touchAreaBindings.clear();
		}
	}

	/** getChildByIndex */
	public org.andengine.c.b_2 b(int index) {
		return getChildByIndex(index);
	}

	/** A touch in scene coordinates: the bound area first, then the areas under it, topmost first. */
	public boolean onSceneTouchEvent(org.andengine.d.b.a_2 touchEvent) {
		int action = touchEvent.e();
		int pointerId = touchEvent.getPointerID();
		d boundTouchArea = touchAreaBindings.get(pointerId);
		if (boundTouchArea != null) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				touchAreaBindings.remove(pointerId);
			}
			if (onAreaTouchEvent(touchEvent, boundTouchArea)) {
				return true;
			}
		}
		// Areas are tried by their place in the scene in this stub; AndEngine's Scene goes through
		// them in registration order.
		for (d touchArea : getTouchAreasTopmostFirst()) {
			if (touchArea.contains(touchEvent.b(), touchEvent.c()) && onAreaTouchEvent(touchEvent, touchArea)) {
				if (touchAreaBindingOnActionDownEnabled && action == MotionEvent.ACTION_DOWN) {
					touchAreaBindings.put(pointerId, touchArea);
				}
				return true;
			}
		}
		// No scene touch listener or child scene is asked here when no area takes the touch,
		// unlike AndEngine's Scene.
		return false;
	}

	private boolean onAreaTouchEvent(org.andengine.d.b.a_2 touchEvent, d touchArea) {
		float[] local = touchArea.convertSceneToLocalCoordinates(touchEvent.b(), touchEvent.c());
		return touchArea.a(touchEvent, local[0], local[1]);
	}

	/** The registered areas once each, in drawing order from the top; areas not in the scene come last. */
	private ArrayList<d> getTouchAreasTopmostFirst() {
		final IdentityHashMap<Object, Integer> drawOrder = new IdentityHashMap<Object, Integer>();
		collectDrawOrder(this, drawOrder);
		ArrayList<d> ordered = new ArrayList<d>();
		for (d touchArea : touchAreas) {
			if (!ordered.contains(touchArea)) {
				ordered.add(touchArea);
			}
		}
		java.util.Collections.sort(ordered, new java.util.Comparator<d>() {
			@Override
			public int compare(d first, d second) {
				Integer firstOrder = drawOrder.get(first);
				Integer secondOrder = drawOrder.get(second);
				return (secondOrder == null ? -1 : secondOrder) - (firstOrder == null ? -1 : firstOrder);
			}
		});
		return ordered;
	}

	private static void collectDrawOrder(org.andengine.c.a_2 entity, IdentityHashMap<Object, Integer> drawOrder) {
		drawOrder.put(entity, drawOrder.size());
		for (int index = 0; index < entity.v(); index++) {
			collectDrawOrder((org.andengine.c.a_2) entity.getChildByIndex(index), drawOrder);
		}
	}
}
