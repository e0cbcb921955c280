// Stand-in for Google Play Games services: a buffer of loaded quests.
package com.google.android.gms.games.quest;

import java.util.ArrayList;
import java.util.List;

public final class QuestBuffer {
    private final List<Quest> quests = new ArrayList<Quest>();

    public int getCount() {
        return quests.size();
    }

    public Quest get(int position) {
        return quests.get(position);
    }

    public void close() {
        quests.clear();
    }
}
