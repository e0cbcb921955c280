// Stand-in for Google Play Games services: a buffer of loaded players.
package com.google.android.gms.games;

import com.google.android.gms.common.data.AbstractDataBuffer;

public final class PlayerBuffer extends AbstractDataBuffer<Player> {
}
