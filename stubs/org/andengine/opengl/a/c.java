// Stand-in for AndEngine: FontManager (org.andengine.opengl.font.FontManager), keeps the loaded fonts.
package org.andengine.opengl.a;

import java.util.ArrayList;

public class c {
	private final ArrayList<a_2> loadedFonts = new ArrayList<a_2>();

	public c() {
	}

	public void loadFont(a_2 font) {
		if (!loadedFonts.contains(font)) {
			loadedFonts.add(font);
		}
	}

	public ArrayList<a_2> getLoadedFonts() {
		return loadedFonts;
	}
}
