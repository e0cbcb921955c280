// Stand-in for AndEngine: TextureManager (org.andengine.opengl.texture.TextureManager); nothing is drawn, so it only gets passed along.
package org.andengine.opengl.c;

public class e {
}
