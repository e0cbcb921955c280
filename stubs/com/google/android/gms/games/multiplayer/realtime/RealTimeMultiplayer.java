// Stand-in for Google Play Games services: Games.RealTimeMultiplayer; rooms hold only this player.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public class RealTimeMultiplayer {

    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    private int lastRoom;
    private int lastToken;

    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
        return new Intent("com.google.android.gms.games.SHOW_SELECT_OPPONENTS");
    }

    public void create(GoogleApiClient client, RoomConfig config) {
        final RoomUpdateListener listener = config.roomUpdateListener;
        final int status = status(client);
        final Room room = openRoom(client);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRoomCreated(status, room);
            }
        });
    }

    public void join(GoogleApiClient client, RoomConfig config) {
        final RoomUpdateListener listener = config.roomUpdateListener;
        final int status = status(client);
        final Room room = openRoom(client);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onJoinedRoom(status, room);
            }
        });
    }

    public void leave(GoogleApiClient client, final RoomUpdateListener listener, final String roomId) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId);
            }
        });
    }

    // No invitation exists here, so there is nothing to decline.
    public void declineInvitation(GoogleApiClient client, String invitationId) {
    }

    // No other participant is ever in the room, so the message reaches nobody.
    public synchronized int sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback,
            byte[] messageData, String roomId, String recipientParticipantId) {
        return ++lastToken;
    }

    private static int status(GoogleApiClient client) {
        return client != null && client.isConnected()
                ? GamesStatusCodes.STATUS_OK : GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED;
    }

    // A room holding this player alone, or none when signed out.
    private synchronized Room openRoom(GoogleApiClient client) {
        Player player = Games.Players.getCurrentPlayer(client);
        if (player == null) {
            return null;
        }
        ArrayList<Participant> participants = new ArrayList<Participant>();
        participants.add(new Participant("p_" + player.getPlayerId(), player));
        return new Room("room_" + (++lastRoom), participants);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
