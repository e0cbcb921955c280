// Stand-in for Google Play services: AbstractDataBuffer, the base of the buffers of loaded data.
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDataBuffer<T> {
    protected final List<T> items = new ArrayList<T>();

    public int getCount() {
        return items.size();
    }

    public T get(int position) {
        return items.get(position);
    }

    public void close() {
        items.clear();
    }
}
