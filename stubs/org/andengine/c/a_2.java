// Stand-in for AndEngine: Entity (org.andengine.entity.Entity), a scene node that keeps its state (position of its centre with Y up, size, scale, visibility, colour, alpha, children, update handlers, modifiers); it draws nothing.
package org.andengine.c;

import java.util.ArrayList;

public class a_2 implements b_2 {
	protected float x;
	protected float y;
	protected float width;
	protected float height;
	protected float scale = 1.0F;
	protected boolean visible = true;
	protected boolean disposed;
	protected org.andengine.f.a.b.a_2 color = new org.andengine.f.a.b.a_2(1.0F, 1.0F, 1.0F, 1.0F);
	/**
	 * The alpha is kept apart from the colour in this stub; AndEngine's Entity keeps it in its
	 * Color, so setAlpha and setColor change the same value.
	 */
	protected float alpha = 1.0F;
	protected a_2 parent;
	protected final ArrayList<a_2> children = new ArrayList<a_2>();
	protected final ArrayList<org.andengine.c.a.e> entityModifiers = new ArrayList<org.andengine.c.a.e>();
	protected final ArrayList<org.andengine.b.b.d> updateHandlers = new ArrayList<org.andengine.b.b.d>();

	public a_2() {
	}

	public a_2(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	@Override
	public float k() {
		return x;
	}

	@Override
	public float l() {
		return y;
	}

	/** getWidth */
	public float m() {
		return width;
	}

	/** getHeight */
	public float n() {
		return height;
	}

	@Override
	public void b(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** setY */
	public void b(float y) {
		this.y = y;
	}

	/** setVisible */
	public void b(boolean visible) {
		this.visible = visible;
	}

	@Override
	public boolean c() {
		return visible;
	}

	/** setScale */
	public void d(float scale) {
		this.scale = scale;
	}

	/** setColor */
	public void a(org.andengine.f.a.b.a_2 color) {
		// This stub keeps the given Color object itself; AndEngine's Entity copies its values, so
		// later changes to that object don't reach the entity.
		this.color = color;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	/** attachChild; an entity that already has a parent is refused. */
	public void c(b_2 child) {
		a_2 entity = (a_2) child;
		if (entity.parent != null) {
			throw new IllegalStateException("The entity already has a parent.");
		}
		children.add(entity);
		entity.parent = this;
	}

	/** detachChild */
	public boolean d(b_2 child) {
		a_2 entity = (a_2) child;
		if (children.remove(entity)) {
			entity.parent = null;
			return true;
		}
		return false;
	}

	/** detachSelf */
	public boolean w() {
		return parent != null && parent.d(this);
	}

	/** getChildCount */
	public int v() {
		return children.size();
	}

	public b_2 getChildByIndex(int index) {
		return children.get(index);
	}

	/** registerEntityModifier */
	public void a(org.andengine.c.a.e modifier) {
		entityModifiers.add(modifier);
	}

	/** unregisterEntityModifier */
	public boolean b(org.andengine.c.a.e modifier) {
		return entityModifiers.remove(modifier);
	}

	/** clearEntityModifiers */
	public void x() {
		entityModifiers.clear();
	}

	/** registerUpdateHandler */
	public void a(org.andengine.b.b.d updateHandler) {
		updateHandlers.add(updateHandler);
	}

	/** isDisposed */
	public boolean g() {
		return disposed;
	}

	/** dispose */
	public void G() {
		// A second call only sets the flag again in this stub; AndEngine's Entity throws
		// AlreadyDisposedException.
		disposed = true;
	}

	/** One tick: modifiers (a finished one is dropped), update handlers, then the children. */
	public void onUpdate(float secondsElapsed) {
		for (org.andengine.c.a.e modifier : new ArrayList<org.andengine.c.a.e>(entityModifiers)) {
			if (entityModifiers.contains(modifier)) {
				modifier.a(secondsElapsed, this);
				if (modifier.isFinished()) {
					entityModifiers.remove(modifier);
				}
			}
		}
		for (org.andengine.b.b.d updateHandler : new ArrayList<org.andengine.b.b.d>(updateHandlers)) {
			if (updateHandlers.contains(updateHandler)) {
				updateHandler.a(secondsElapsed);
			}
		}
		for (a_2 child : new ArrayList<a_2>(children)) {
			if (child.parent == this) {
				child.onUpdate(secondsElapsed);
			}
		}
	}

	/** Scene coordinates to this entity's own (origin at its lower left corner, Y up). */
	public float[] convertSceneToLocalCoordinates(float sceneX, float sceneY) {
		float[] point = parent == null ? new float[] { sceneX, sceneY } : parent.convertSceneToLocalCoordinates(sceneX, sceneY);
		return new float[] { (point[0] - x) / scale + width / 2.0F, (point[1] - y) / scale + height / 2.0F };
	}

	public float[] convertLocalToSceneCoordinates(float localX, float localY) {
		float parentX = x + (localX - width / 2.0F) * scale;
		float parentY = y + (localY - height / 2.0F) * scale;
		return parent == null ? new float[] { parentX, parentY } : parent.convertLocalToSceneCoordinates(parentX, parentY);
	}

	/** Bounds in scene coordinates: left, bottom, right, top. */
	public float[] getSceneBounds() {
		float[] a = convertLocalToSceneCoordinates(0, 0);
		float[] b = convertLocalToSceneCoordinates(width, height);
		return new float[] { Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1]) };
	}

	/** Hit test in scene coordinates. */
	public boolean contains(float sceneX, float sceneY) {
		float[] local = convertSceneToLocalCoordinates(sceneX, sceneY);
		return local[0] >= 0 && local[0] <= width && local[1] >= 0 && local[1] <= height;
	}
}
