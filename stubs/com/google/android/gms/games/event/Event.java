// Stand-in for Google Play Games services: an event with its count.
package com.google.android.gms.games.event;

public interface Event {
    String getEventId();

    String getName();

    long getValue();
}
