// Stand-in for Google Play Games services: a buffer of loaded achievements.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.data.AbstractDataBuffer;

public final class AchievementBuffer extends AbstractDataBuffer<Object> {
}
