// Stand-in for AndEngine: PathModifier (org.andengine.entity.modifier.PathModifier), moves an entity along a path of points in its duration (each leg timed by its length) and reports start, waypoints and finish to its listener.
package org.andengine.c.a;

import java.util.ArrayList;

public class i implements e {
	/** Stand-in for PathModifier.Path: the points in order. */
	public static class b {
		private final ArrayList<float[]> points;

		public b(int capacity) {
			points = new ArrayList<float[]>(capacity);
		}

		/** to(x, y) */
		public b a(float x, float y) {
			points.add(new float[] { x, y });
			return this;
		}

		public int getSize() {
			return points.size();
		}

		public float[] getPoint(int index) {
			return points.get(index);
		}

		public float getSegmentLength(int index) {
			float[] from = points.get(index);
			float[] to = points.get(index + 1);
			return (float) Math.hypot(to[0] - from[0], to[1] - from[1]);
		}
	}

	/** Stand-in for PathModifier.IPathModifierListener. */
	public interface a_2 {
		/** onPathFinished */
		void a(i modifier, org.andengine.c.b_2 item);

		/** onPathStarted */
		void b(i modifier, org.andengine.c.b_2 item);

		/** onPathWaypointFinished */
		void a(i modifier, org.andengine.c.b_2 item, int waypointIndex);

		/** onPathWaypointStarted */
		void b(i modifier, org.andengine.c.b_2 item, int waypointIndex);
	}

	private final b path;
	private final a_2 pathListener;
	private final org.andengine.f.g.a.b easeFunction;
	private final float[] segmentDurations;
	private int segment;
	private float segmentElapsed;
	private boolean started;
	private boolean finished;

	public i(float duration, b path, a_2 pathListener) {
		this(duration, path, null, pathListener, org.andengine.f.g.a.b.a());
	}

	/**
	 * The modifier listener is ignored in this stub; AndEngine's PathModifier reports start and
	 * finish to it.
	 */
	public i(float duration, b path, e.a modifierListener, a_2 pathListener, org.andengine.f.g.a.b easeFunction) {
		this.path = path;
		this.pathListener = pathListener;
		this.easeFunction = easeFunction;
		// Fewer than two points are not refused in this stub, unlike AndEngine's PathModifier,
		// which throws IllegalArgumentException; zero points fail here on a negative array size.
		int segmentCount = path.getSize() - 1;
		segmentDurations = new float[segmentCount];
		float totalLength = 0;
		for (int index = 0; index < segmentCount; index++) {
			totalLength += path.getSegmentLength(index);
		}
		for (int index = 0; index < segmentCount; index++) {
			segmentDurations[index] = totalLength > 0 ? duration * path.getSegmentLength(index) / totalLength : duration / segmentCount;
		}
	}

	@Override
	public float a(float secondsElapsed, org.andengine.c.a_2 item) {
		if (!started) {
			started = true;
			// A null path listener throws NullPointerException in this stub; AndEngine's
			// PathModifier checks for null and skips the call.
			pathListener.b(this, item);
			item.b(path.getPoint(0)[0], path.getPoint(0)[1]);
			pathListener.b(this, item, 0);
		}
		float remaining = secondsElapsed;
		while (!finished) {
			if (segment >= segmentDurations.length) {
				finished = true;
				pathListener.a(this, item);
				break;
			}
			float segmentDuration = segmentDurations[segment];
			float used = Math.min(remaining, segmentDuration - segmentElapsed);
			segmentElapsed += used;
			remaining -= used;
			float progress = easeFunction.a(segmentElapsed, segmentDuration);
			float[] from = path.getPoint(segment);
			float[] to = path.getPoint(segment + 1);
			item.b(from[0] + (to[0] - from[0]) * progress, from[1] + (to[1] - from[1]) * progress);
			if (segmentElapsed < segmentDuration) {
				break;
			}
			pathListener.a(this, item, segment);
			segment++;
			segmentElapsed = 0;
			if (segment < segmentDurations.length) {
				pathListener.b(this, item, segment);
			}
		}
		return secondsElapsed - remaining;
	}

	@Override
	public boolean isFinished() {
		return finished;
	}
}
