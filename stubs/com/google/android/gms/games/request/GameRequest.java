// Stand-in for Google Play Games services: a game request (gift or wish).
package com.google.android.gms.games.request;

public interface GameRequest {
}
