// Stand-in for AndEngine: VertexBufferObjectManager (org.andengine.opengl.vbo.VertexBufferObjectManager); nothing is drawn, so it only gets passed along.
package org.andengine.opengl.d;

public class e {
}
