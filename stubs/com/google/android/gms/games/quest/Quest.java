// Stand-in for Google Play Games services: a quest.
package com.google.android.gms.games.quest;

public interface Quest {
    String getQuestId();

    String getName();

    Milestone getCurrentMilestone();
}
