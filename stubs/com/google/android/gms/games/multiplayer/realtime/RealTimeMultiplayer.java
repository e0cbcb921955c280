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
import java.util.List;

public class RealTimeMultiplayer {

    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    /** Settings of the rooms joined, in order (an accepted invitation's id among them). */
    public final List<RoomConfig> joined = new ArrayList<RoomConfig>();
    private int lastRoom;
    private int lastToken;

    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
        return new Intent("com.google.android.gms.games.SHOW_SELECT_OPPONENTS");
    }

    public void create(GoogleApiClient client, RoomConfig config) {
        open(client, config, true);
    }

    public synchronized void join(GoogleApiClient client, RoomConfig config) {
        joined.add(config);
        open(client, config, false);
    }

    public void leave(GoogleApiClient client, final RoomUpdateListener listener, final String roomId) {
        post(new Runnable() {
            @Override
            public void run() {
                // Reports STATUS_OK for any room id, even one that was never opened, and does so
                // whether or not the client is connected.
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
        // Returns 1, 2, 3 and so on, but never calls the callback, while Play Games reports the
        // delivery of each token through ReliableMessageSentCallback.
        return ++lastToken;
    }

    // Reports a room holding this player alone (none when signed out) as created or joined.
    private synchronized void open(GoogleApiClient client, RoomConfig config, final boolean created) {
        final RoomUpdateListener listener = config.roomUpdateListener;
        final int status;
        Room room = null;
        Player player = Games.Players.getCurrentPlayer(client);
        if (player == null) {
            status = GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED;
        } else {
            status = GamesStatusCodes.STATUS_OK;
            ArrayList<Participant> participants = new ArrayList<Participant>();
            participants.add(new Participant("p_" + player.getPlayerId(), player));
            // Room ids run room_1, room_2 and so on across created and joined rooms alike, and a
            // joined room never holds the inviter; Play Games assigns its own ids and
            // participants.
            room = new Room("room_" + (++lastRoom), participants);
        }
        final Room opened = room;
        post(new Runnable() {
            @Override
            public void run() {
                if (created) {
                    listener.onRoomCreated(status, opened);
                } else {
                    listener.onJoinedRoom(status, opened);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
