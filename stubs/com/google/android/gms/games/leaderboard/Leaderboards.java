// Stand-in for Google Play Games services: Games.Leaderboards, recording submitted scores.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public class Leaderboards {

    /** The scores submitted while signed in, as "leaderboardId=score", in order. */
    public final List<String> submitted = new ArrayList<String>();

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboard_id", leaderboardId);
    }

    /**
     * Only records the score as text; Play Games posts it to the leaderboard on its servers.
     */
    public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        if (client != null && client.isConnected()) {
            submitted.add(leaderboardId + "=" + score);
        }
    }
}
