// Stand-in for Google Play Games services: a milestone of a quest.
package com.google.android.gms.games.quest;

public interface Milestone {
    String getMilestoneId();

    byte[] getCompletionRewardData();
}
