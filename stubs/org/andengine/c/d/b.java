// Stand-in for AndEngine: Background (org.andengine.entity.scene.background.Background), keeps its colour.
package org.andengine.c.d;

public class b {
	private org.andengine.f.a.b.a_2 color = new org.andengine.f.a.b.a_2(0.0F, 0.0F, 0.0F, 1.0F);

	/** setColor */
	public void a(org.andengine.f.a.b.a_2 color) {
		// This stub keeps the Color object itself; AndEngine's Background copies its values.
		this.color = color;
	}
}
