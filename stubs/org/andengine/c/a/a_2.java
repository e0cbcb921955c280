// Stand-in for AndEngine: AlphaModifier (org.andengine.entity.modifier.AlphaModifier), takes the alpha from one value to another over its duration.
package org.andengine.c.a;

public class a_2 extends f {
	private final float fromAlpha;
	private final float toAlpha;

	public a_2(float duration, float fromAlpha, float toAlpha) {
		super(duration);
		this.fromAlpha = fromAlpha;
		this.toAlpha = toAlpha;
	}

	@Override
	protected void onSetValue(org.andengine.c.a_2 item, float percentage) {
		item.setAlpha(fromAlpha + (toAlpha - fromAlpha) * percentage);
	}
}
