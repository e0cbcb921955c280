// Stand-in for AndEngine: an opengl.font type the code only declares a field of (never used).
package org.andengine.opengl.a.a;

public class a_2 {
}
