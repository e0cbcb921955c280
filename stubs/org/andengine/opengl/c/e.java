// Stand-in for AndEngine: TextureManager (org.andengine.opengl.texture.TextureManager), keeps the loaded textures.
package org.andengine.opengl.c;

import java.util.ArrayList;

public class e {
	private final ArrayList<b_2> loadedTextures = new ArrayList<b_2>();

	public e() {
	}

	public void loadTexture(b_2 texture) {
		if (!loadedTextures.contains(texture)) {
			loadedTextures.add(texture);
		}
	}

	public ArrayList<b_2> getLoadedTextures() {
		return loadedTextures;
	}
}
