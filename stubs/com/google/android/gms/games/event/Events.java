// Stand-in for Google Play Games services: Games.Events, recording event increments.
package com.google.android.gms.games.event;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.List;

public class Events {

    public interface LoadEventsResult extends Result {
        EventBuffer getEvents();
    }

    /** The increments sent while signed in, as "eventId=amount", in order. */
    public final List<String> increments = new ArrayList<String>();

    /**
     * Only appends text to the list; Play Games adds the amount to the event's count on its
     * servers, so load reports it later.
     */
    public synchronized void increment(GoogleApiClient client, String eventId, int amount) {
        if (client != null && client.isConnected()) {
            increments.add(eventId + "=" + amount);
        }
    }

    // The server's event list is not kept here, so the buffer is empty.
    public PendingResult<LoadEventsResult> load(GoogleApiClient client, boolean forceReload) {
        return new PendingResult<LoadEventsResult>(new LoadEventsResult() {
            @Override
            public Status getStatus() {
                return new Status(GamesStatusCodes.STATUS_OK);
            }

            @Override
            public EventBuffer getEvents() {
                return new EventBuffer();
            }
        });
    }
}
