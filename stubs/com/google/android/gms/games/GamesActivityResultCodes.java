// Stand-in for Google Play Games services: result codes of the games screens.
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
    public static final int RESULT_LEFT_ROOM = 10005;
    public static final int RESULT_SEND_REQUEST_FAILED = 10007;
}
