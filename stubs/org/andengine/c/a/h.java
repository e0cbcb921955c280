// Stand-in for AndEngine: ParallelEntityModifier (org.andengine.entity.modifier.ParallelEntityModifier), runs its modifiers side by side until all of them have finished.
package org.andengine.c.a;

public class h implements e {
	private final e[] modifiers;
	private boolean finished;

	public h(e... modifiers) {
		this.modifiers = modifiers;
	}

	@Override
	public float a(float secondsElapsed, org.andengine.c.a_2 item) {
		float used = 0;
		boolean allFinished = true;
		for (e modifier : modifiers) {
			if (!modifier.isFinished()) {
				used = Math.max(used, modifier.a(secondsElapsed, item));
			}
			allFinished &= modifier.isFinished();
		}
		finished = allFinished;
		return used;
	}

	@Override
	public boolean isFinished() {
		return finished;
	}
}
