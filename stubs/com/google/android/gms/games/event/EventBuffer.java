// Stand-in for Google Play Games services: a buffer of loaded events.
package com.google.android.gms.games.event;

import java.util.ArrayList;
import java.util.List;

public final class EventBuffer {
    private final List<Event> events;

    EventBuffer(List<Event> events) {
        this.events = new ArrayList<Event>(events);
    }

    public int getCount() {
        return events.size();
    }

    public Event get(int position) {
        return events.get(position);
    }

    public void close() {
        events.clear();
    }
}
