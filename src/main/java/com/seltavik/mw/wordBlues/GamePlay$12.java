package com.seltavik.mw.wordBlues;

  class GamePlay$12
    implements Runnable
{
	/**
	 * This reads the score at the player's index. participantScores must be non-null whenever the
	 * result is not already 1 or 0.
	 */
	final int getTargetScore() {
		return Integer.parseInt(String.valueOf(play.participantScores.get(play.home.getPlayerIndex())));
	}

    public void run()
    {
    	play.runOnUiThread(new GamePlay$12$1(this));
    }

    final GamePlay play;
    final boolean opponentLeft;
    final boolean usedPowerUps;

    GamePlay$12(GamePlay gameplay, boolean flag, boolean flag1)
    {
        play = gameplay;
        opponentLeft = flag;
        usedPowerUps = flag1;
    }
}
