// Stand-in for Google Play Games services: Games.Players, the local signed-in player.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class Players {

    public interface LoadPlayersResult extends Result {
        PlayerBuffer getPlayers();
    }

    /**
     * Every connected client gets this same fixed player, unlike Play Games, which returns the
     * player of the signed-in account.
     */
    private final Player currentPlayer = new Player("player_local", "Player", null);

    public Player getCurrentPlayer(GoogleApiClient client) {
        return client != null && client.isConnected() ? currentPlayer : null;
    }

    public String getCurrentPlayerId(GoogleApiClient client) {
        Player player = getCurrentPlayer(client);
        return player == null ? null : player.getPlayerId();
    }

    // No other player is known here, so the buffer is empty.
    public PendingResult<LoadPlayersResult> loadConnectedPlayers(GoogleApiClient client, boolean forceReload) {
        return new PendingResult<LoadPlayersResult>(new LoadPlayersResult() {
            @Override
            public Status getStatus() {
                return new Status(GamesStatusCodes.STATUS_OK);
            }

            @Override
            public PlayerBuffer getPlayers() {
                return new PlayerBuffer();
            }
        });
    }
}
