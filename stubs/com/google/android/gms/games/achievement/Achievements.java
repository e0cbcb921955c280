// Stand-in for Google Play Games services: Games.Achievements, recording unlocked achievements.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;

import java.util.ArrayList;
import java.util.List;

public class Achievements {

    public interface LoadAchievementsResult extends Result {
        void release();
    }

    /** Ids of the achievements unlocked while signed in, in order. */
    public final List<String> unlocked = new ArrayList<String>();

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
    }

    /**
     * Only records the id in the list; Play Games sends the unlock to its servers.
     */
    public synchronized void unlock(GoogleApiClient client, String id) {
        if (client != null && client.isConnected()) {
            unlocked.add(id);
        }
    }
}
