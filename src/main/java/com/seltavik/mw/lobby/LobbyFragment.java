/*
 * Shows the main lobby screen and acts as a pure relay between that screen, the Play Games
 * multiplayer callbacks and one GameEventListener. onCreateView inflates the layout;
 * onActivityCreated then finds the buttons and a horizontal RecyclerView of menu items, and
 * registers this fragment as each button's click handler. Every click, activity result,
 * invitation, real-time message and room event is handed unchanged to the listener given to
 * setListener. That listener must be set before the first click or callback, because none of the
 * forwarding methods checks it for null.
 */
package com.seltavik.mw.lobby;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.seltavik.mw.wordBlues.Home;
import com.seltavik.mw.wordBlues.R;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.List;

/**
 * Implementing the four Play Games listener interfaces lets this one object receive invitation,
 * message, room status and room lifecycle events; each method below just forwards its arguments to
 * listener.
 */
public class LobbyFragment extends Fragment implements View.OnClickListener,
        OnInvitationReceivedListener, RealTimeMessageReceivedListener,
        RoomStatusUpdateListener, RoomUpdateListener {

    public RelativeLayout screenLayout;
    Button questButton;
    private Button groupGameButton;
    /**
     * Null until setListener runs, and dereferenced by every callback below.
     */
    private GameEventListener listener;
    private RecyclerView recycler;
    private MenuAdapter adapter;
    /**
     * Holds the hosting activity cast to Home; the cast throws ClassCastException if the fragment
     * is attached to any other activity.
     */
    private Home home;
    Button invitePlayersButton;
    Button seeInvitationsButton;
    Button singlePlayerButton;
    Button quickGameButton;

    // All clicks and game callbacks are forwarded to this listener
    public void setListener(GameEventListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent, so the view is not attached here and the fragment manager
        // adds the returned root to the container itself.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.main_screen_layout, null);

        return view;
    }

    Button requestGiftButton;
    Button sendGiftButton;
    Button leaderboardsButton;
    Button achievementsButton;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() returns the view built in onCreateView, so every findViewById below depends on
        // that view containing all of these ids.
        if (isAdded()) {
            screenLayout = (RelativeLayout) getView().findViewById(
                    R.id.screen_main);
        }
        requestGiftButton = (Button) getView().findViewById(R.id.request_gift);
        sendGiftButton = (Button) getView().findViewById(R.id.send_gift);
        leaderboardsButton = (Button) getView().findViewById(R.id.leaderboards);
        achievementsButton = (Button) getView().findViewById(R.id.achievements);
        seeInvitationsButton = (Button) getView().findViewById(
                R.id.button_see_invitations);
        invitePlayersButton = (Button) getView().findViewById(
                R.id.button_invite_players);
        quickGameButton = (Button) getView().findViewById(R.id.quick_game);
        groupGameButton = (Button) getView().findViewById(R.id.group_game);
        singlePlayerButton = (Button) getView().findViewById(R.id.button_single_player);
        questButton = (Button) getView().findViewById(R.id.quest);
        recycler = (RecyclerView) getView().findViewById(R.id.recyclerview);
        // Looked up here rather than in onCreateView because the activity and view are both
        // available by this point in the lifecycle.
        home = (Home) getActivity();
        adapter = new MenuAdapter(this);
        recycler.setAdapter(adapter);
        // Menu items scroll horizontally in normal, non-reversed order.
        recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false));
        recycler.addItemDecoration(new SpacingDecoration(48));
        // All buttons share this fragment as click handler, so onClick gets no button identity
        // beyond the View itself and the listener must tell them apart.
        leaderboardsButton.setOnClickListener(this);
        achievementsButton.setOnClickListener(this);
        requestGiftButton.setOnClickListener(this);
        sendGiftButton.setOnClickListener(this);
        leaderboardsButton.setOnClickListener(this);
        achievementsButton.setOnClickListener(this);
        seeInvitationsButton.setOnClickListener(this);
        invitePlayersButton.setOnClickListener(this);
        quickGameButton.setOnClickListener(this);
        groupGameButton.setOnClickListener(this);
        singlePlayerButton.setOnClickListener(this);
        questButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        listener.onclick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode,
                                 Intent intent) {
        // Calling super first lets the fragment's own result handling run before the listener sees
        // the result.
        super.onActivityResult(requestCode, responseCode, intent);
        listener.onActivityResult(requestCode, responseCode, intent);
    }

    @Override
    public void onInvitationReceived(Invitation invitation) {
        listener.onInvitationReceived(invitation);
    }

    @Override
    public void onInvitationRemoved(String invitationId) {
        listener.onInvitationRemoved(invitationId);
    }

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
        listener.onRealTimeMessageReceived(realTimeMessage);
    }

    /**
     * Room callbacks carry the Room object straight through; no state is kept in the fragment
     * between events.
     */
    @Override
    public void onConnectedToRoom(Room room) {
        listener.onConnectedToRoom(room);
    }

    @Override
    public void onDisconnectedFromRoom(Room room) {
        listener.onDisconnectedFromRoom(room);
    }

    @Override
    public void onP2PConnected(String s) {
        listener.onP2PConnected(s);
    }

    @Override
    public void onP2PDisconnected(String s) {
        listener.onP2PDisconnected(s);
    }

    @Override
    public void onPeerDeclined(Room room, List<String> list) {
        listener.onPeerDeclined(room, list);
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> list) {
        listener.onPeerInvitedToRoom(room, list);
    }

    @Override
    public void onPeerJoined(Room room, List<String> list) {
        listener.onPeerJoined(room, list);
    }

    @Override
    public void onPeerLeft(Room room, List<String> list) {
        listener.onPeerLeft(room, list);
    }

    @Override
    public void onPeersConnected(Room room, List<String> list) {
        listener.onPeersConnected(room, list);
    }

    @Override
    public void onPeersDisconnected(Room room, List<String> list) {
        listener.onPeersDisconnected(room, list);
    }

    @Override
    public void onRoomAutoMatching(Room room) {
        listener.onRoomAutoMatching(room);
    }

    @Override
    public void onRoomConnecting(Room room) {
        listener.onRoomConnecting(room);
    }

    /**
     * The int status code is passed on untouched, so the listener must interpret it.
     */
    @Override
    public void onJoinedRoom(int i, Room room) {
        listener.onJoinedRoom(i, room);
    }

    @Override
    public void onLeftRoom(int i, String s) {
        listener.onLeftRoom(i, s);
    }

    @Override
    public void onRoomConnected(int i, Room room) {
        listener.onRoomConnected(i, room);
    }

    @Override
    public void onRoomCreated(int i, Room room) {
        listener.onRoomCreated(i, room);
    }

    /**
     * Receives every event this fragment gets: the room, peer, invitation and message callbacks
     * mirror the Play Games listener methods one for one, plus onclick for button presses and
     * onActivityResult for results delivered to this fragment.
     */
    public interface GameEventListener {
        void onActivityResult(int requestCode, int responseCode,
                              Intent intent);

        void onInvitationReceived(Invitation invitation);

        void onInvitationRemoved(String invitationId);

        void onConnectedToRoom(Room room);

        void onDisconnectedFromRoom(Room room);

        void onP2PConnected(String s);

        void onP2PDisconnected(String s);

        void onPeerDeclined(Room room, List<String> list);

        void onPeerInvitedToRoom(Room room, List<String> list);

        void onPeerJoined(Room room, List<String> list);

        void onPeerLeft(Room room, List<String> list);

        void onPeersConnected(Room room, List<String> list);

        void onPeersDisconnected(Room room, List<String> list);

        void onRoomAutoMatching(Room room);

        void onRoomConnecting(Room room);

        void onJoinedRoom(int i, Room room);

        void onLeftRoom(int i, String s);

        void onRoomConnected(int i, Room room);

        void onRoomCreated(int i, Room room);

        void onRealTimeMessageReceived(RealTimeMessage realTimeMessage);

        void onclick(View v);
    }
}
