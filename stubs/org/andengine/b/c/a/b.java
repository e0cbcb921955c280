// Stand-in for AndEngine: FillResolutionPolicy (org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy): the surface fills the window.
package org.andengine.b.c.a;

public class b {
}
