// Stand-in for Google Play Games services: Games.Requests; no game request reaches this machine.
package com.google.android.gms.games.request;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

public class Requests {

    // Nobody sends requests here, so the listener is never called.
    public void registerRequestListener(GoogleApiClient client, OnRequestReceivedListener listener) {
    }

    // The connection hint never carries requests here.
    public ArrayList<GameRequest> getGameRequestsFromBundle(Bundle extras) {
        return new ArrayList<GameRequest>();
    }
}
