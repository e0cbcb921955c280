// Stand-in for AndEngine: FontManager (org.andengine.opengl.font.FontManager); nothing is drawn, so it only gets passed along.
package org.andengine.opengl.a;

public class c {
}
