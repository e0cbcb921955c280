// Stand-in for Google Play Games services: a participant of a room.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.games.Player;

public final class Participant {
    private final String participantId;
    private final Player player;

    public Participant(String participantId, Player player) {
        this.participantId = participantId;
        this.player = player;
    }

    public String getParticipantId() {
        return participantId;
    }

    /**
     * A null player makes this throw in this stub, unlike Play Games, where a participant whose
     * player is unknown still gives a display name.
     */
    public String getDisplayName() {
        return player.getDisplayName();
    }

    public Player getPlayer() {
        return player;
    }
}
