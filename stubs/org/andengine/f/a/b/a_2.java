// Stand-in for AndEngine: Color (org.andengine.util.adt.color.Color), red, green, blue and alpha from 0 to 1.
package org.andengine.f.a.b;

public class a_2 {
	/** WHITE */
	public static final a_2 a = new a_2(1.0F, 1.0F, 1.0F, 1.0F);
	/** BLACK */
	public static final a_2 b_3 = new a_2(0.0F, 0.0F, 0.0F, 1.0F);
	/** RED */
	public static final a_2 c = new a_2(1.0F, 0.0F, 0.0F, 1.0F);
	/** GREEN */
	public static final a_2 d = new a_2(0.0F, 1.0F, 0.0F, 1.0F);
	/** YELLOW */
	public static final a_2 e = new a_2(1.0F, 1.0F, 0.0F, 1.0F);
	/** TRANSPARENT */
	public static final a_2 k = new a_2(0.0F, 0.0F, 0.0F, 0.0F);

	/**
	 * These components are final here, whereas AndEngine's Color has setters that change them.
	 */
	private final float red;
	private final float green;
	private final float blue;
	private final float alpha;

	public a_2(float red, float green, float blue, float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	/** getARGBPackedInt */
	public int e() {
		return android.graphics.Color.argb(Math.round(alpha * 255), Math.round(red * 255), Math.round(green * 255), Math.round(blue * 255));
	}

	public float getRed() {
		return red;
	}

	public float getGreen() {
		return green;
	}

	public float getBlue() {
		return blue;
	}

	public float getAlpha() {
		return alpha;
	}
}
