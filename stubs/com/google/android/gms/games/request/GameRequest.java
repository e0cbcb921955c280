// Stand-in for Google Play Games services: a game request (gift or wish).
package com.google.android.gms.games.request;

public interface GameRequest {

    int TYPE_GIFT = 1;
    int TYPE_WISH = 2;
}
