// Stand-in for Google Play Games services: Games.Quests; no quest runs here.
package com.google.android.gms.games.quest;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

public class Quests {

    public interface ClaimMilestoneResult extends Result {
        Quest getQuest();
    }

    public interface LoadQuestsResult extends Result {
        QuestBuffer getQuests();
    }

    /**
     * Ignores the client and the selectors and gives a bare intent, unlike Play Games services,
     * whose intent opens the quest list filtered by the selectors.
     */
    public Intent getQuestsIntent(GoogleApiClient client, int[] questSelectors) {
        return new Intent("com.google.android.gms.games.SHOW_QUESTS");
    }

    // No quest is ever completed here, so the listener is never called.
    public void registerQuestUpdateListener(GoogleApiClient client, QuestUpdateListener listener) {
    }

    // No quest is known here, so no milestone can be claimed.
    public PendingResult<ClaimMilestoneResult> claim(GoogleApiClient client, String questId, String milestoneId) {
        return new PendingResult<ClaimMilestoneResult>(new ClaimMilestoneResult() {
            @Override
            public Status getStatus() {
                return new Status(GamesStatusCodes.STATUS_MILESTONE_CLAIM_FAILED);
            }

            @Override
            public Quest getQuest() {
                return null;
            }
        });
    }
}
