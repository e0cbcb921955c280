/*
 * Wraps a ViewPager page transformer class, and its toString returns that class's simple name.
 */
package com.seltavik.mw.lobby;

import android.support.v4.view.ViewPager;

public final class PageEntry {
    public final Class<? extends ViewPager.PageTransformer> pageClass;
    final String name;

    public PageEntry(Class<? extends ViewPager.PageTransformer> pageClass) {
        super();
        this.pageClass = pageClass;
        // The name is read once here, so a null class fails at construction.
        this.name = pageClass.getSimpleName();
    }

    @Override
    public String toString() {
        return this.name;
    }

}
