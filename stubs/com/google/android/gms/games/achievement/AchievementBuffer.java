// Stand-in for Google Play Games services: a buffer of loaded achievements.
package com.google.android.gms.games.achievement;

public final class AchievementBuffer {
    public void close() {
    }
}
