// Stand-in for Google Play Games services: a buffer of loaded quests.
package com.google.android.gms.games.quest;

import com.google.android.gms.common.data.AbstractDataBuffer;

public final class QuestBuffer extends AbstractDataBuffer<Quest> {
}
