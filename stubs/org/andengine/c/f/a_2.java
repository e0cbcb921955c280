// Stand-in for AndEngine: Sprite (org.andengine.entity.sprite.Sprite), an entity showing a texture region; keeps its region and takes touches when registered as a touch area.
package org.andengine.c.f;

public class a_2 extends org.andengine.c.a_2 implements org.andengine.c.d.d {
	private org.andengine.opengl.c.c.b textureRegion;
	private final org.andengine.opengl.d.e vertexBufferObjectManager;

	public a_2(float x, float y, float width, float height, org.andengine.opengl.c.c.b textureRegion, org.andengine.opengl.d.e vertexBufferObjectManager) {
		super(x, y, width, height);
		this.textureRegion = textureRegion;
		this.vertexBufferObjectManager = vertexBufferObjectManager;
	}

	public a_2(float x, float y, org.andengine.opengl.c.c.b textureRegion, org.andengine.opengl.d.e vertexBufferObjectManager) {
		this(x, y, textureRegion.b(), textureRegion.c(), textureRegion, vertexBufferObjectManager);
	}

	/** onAreaTouched; a plain sprite does not take the touch. */
	@Override
	public boolean a(org.andengine.d.b.a_2 touchEvent, float touchAreaLocalX, float touchAreaLocalY) {
		return false;
	}

	/** setBlendFunction; nothing is drawn here, so it changes nothing. */
	public void a(int source, int destination) {
	}

	/** setTextureRegion */
	public void a(org.andengine.opengl.c.c.b textureRegion) {
		this.textureRegion = textureRegion;
	}

	/** collidesWith: the scene bounds of both overlap. */
	public boolean a(org.andengine.c.b_2 other) {
		float[] mine = getSceneBounds();
		float[] theirs = ((org.andengine.c.a_2) other).getSceneBounds();
		return mine[0] <= theirs[2] && theirs[0] <= mine[2] && mine[1] <= theirs[3] && theirs[1] <= mine[3];
	}

	/** getVertexBufferObjectManager */
	public org.andengine.opengl.d.e ac() {
		return vertexBufferObjectManager;
	}
}
