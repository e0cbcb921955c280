// Stand-in for Google Play Games services: Games.Invitations; nobody invites on this machine.
package com.google.android.gms.games.multiplayer;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class Invitations {

    public Intent getInvitationInboxIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.SHOW_INVITATIONS");
    }

    // No invitation ever arrives here, so the listener is never called.
    public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
    }
}
