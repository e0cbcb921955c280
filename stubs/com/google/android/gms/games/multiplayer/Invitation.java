// Stand-in for Google Play Games services: an invitation to a room.
package com.google.android.gms.games.multiplayer;

import android.os.Parcelable;

import java.util.ArrayList;

public interface Invitation extends Parcelable {
    String getInvitationId();

    int getVariant();

    Participant getInviter();

    ArrayList<Participant> getParticipants();
}
