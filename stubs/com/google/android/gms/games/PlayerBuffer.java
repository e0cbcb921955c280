// Stand-in for Google Play Games services: a buffer of loaded players.
package com.google.android.gms.games;

import java.util.ArrayList;
import java.util.List;

public final class PlayerBuffer {
    private final List<Player> players;

    PlayerBuffer(List<Player> players) {
        this.players = new ArrayList<Player>(players);
    }

    public int getCount() {
        return players.size();
    }

    public void close() {
        players.clear();
    }
}
