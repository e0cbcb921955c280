// Stand-in for AndEngine: ColorModifier (org.andengine.entity.modifier.ColorModifier), takes the colour from one value to another over its duration.
package org.andengine.c.a;

public class b extends f {
	private final org.andengine.f.a.b.a_2 fromColor;
	private final org.andengine.f.a.b.a_2 toColor;

	public b(float duration, org.andengine.f.a.b.a_2 fromColor, org.andengine.f.a.b.a_2 toColor) {
		super(duration);
		this.fromColor = fromColor;
		this.toColor = toColor;
	}

	@Override
	protected void onSetValue(org.andengine.c.a_2 item, float percentage) {
		// The alpha is blended too in this stub; AndEngine's ColorModifier blends only red, green
		// and blue.
		item.a(new org.andengine.f.a.b.a_2(
				fromColor.getRed() + (toColor.getRed() - fromColor.getRed()) * percentage,
				fromColor.getGreen() + (toColor.getGreen() - fromColor.getGreen()) * percentage,
				fromColor.getBlue() + (toColor.getBlue() - fromColor.getBlue()) * percentage,
				fromColor.getAlpha() + (toColor.getAlpha() - fromColor.getAlpha()) * percentage));
	}
}
