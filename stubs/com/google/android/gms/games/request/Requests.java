// Stand-in for Google Play Games services: Games.Requests; no game request reaches this machine.
package com.google.android.gms.games.request;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

public class Requests {

    public static final int REQUEST_DEFAULT_LIFETIME_DAYS = -1;

    // The send-request screen; nothing on this machine answers it.
    public Intent getSendIntent(GoogleApiClient client, int type, byte[] data, int requestLifetimeDays,
            Bitmap icon, String description) {
        // The data, lifetime and icon are dropped here, while Play Games services carries them in
        // the send screen's intent.
        return new Intent("com.google.android.gms.games.SEND_REQUEST")
                .putExtra("request_type", type).putExtra("description", description);
    }

    // Nobody sends requests here, so the listener is never called.
    public void registerRequestListener(GoogleApiClient client, OnRequestReceivedListener listener) {
    }

    // The connection hint never carries requests here.
    public ArrayList<GameRequest> getGameRequestsFromBundle(Bundle extras) {
        return new ArrayList<GameRequest>();
    }
}
