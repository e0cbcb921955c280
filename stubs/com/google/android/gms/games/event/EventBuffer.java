// Stand-in for Google Play Games services: a buffer of loaded events.
package com.google.android.gms.games.event;

import com.google.android.gms.common.data.AbstractDataBuffer;

public final class EventBuffer extends AbstractDataBuffer<Event> {
}
