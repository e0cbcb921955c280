package com.seltavik.mw.database;

import android.util.Log;

/**
 * Each method computes a turn score from lastWordScore and an attempt count. The field holds the
 * result of the latest call.
 */
public class ScoreCalculator {
	private int score;
	private int attempts = 0;

	/**
	 * Function for calculation of score if user touches wrong character.
	 * 
	 * @param currscore
	 *            - score calculated in previous turn
	 * @param wrongAttemptPerChar
	 *            - number of different wrong characters touched
	 * @param lastWordScore
	 *            - score of last word
	 * @return score for current turn
	 */
	public int scoreWrongChar(int currscore, int wrongAttemptPerChar,
			int lastWordScore) {
		Log.d("Score", "wrongAttemptPerChar= " + wrongAttemptPerChar);
		// Costs 1 point per distinct wrong character, floored at 0: 5 with 7 wrong gives 0.
		score = lastWordScore - (wrongAttemptPerChar);
		if (score < 0) {
			score = 0;
		}
		Log.d("Score", "finalScore(wrongChar)= " + score);
		return score;
	}

	/**
	 * Function for calculation of score if user touches correct character.
	 * 
	 * @param currscore
	 *            - score calculated in previous turn
	 * @param lastWordScore
	 *            - score of last word
	 * @return score for current turn
	 */
	public int scoreRightChar(int currscore, int lastWordScore) {
		// Adds 10 per correct character, with no upper cap.
		score = lastWordScore + 10;
		Log.d("Score", "finalScore(rightChar)= " + score);
		return score;
	}

	/**
	 * Function for calculation of score if user guesses wrong word.
	 * 
	 * @param currscore
	 *            - score calculated in previous turn
	 * @param wrongAttemptPerWord
	 *            - number of different wrong word guessed
	 * @param lastWordScore
	 *            - score of last word
	 * @return score for current turn
	 */
	public int scoreWrongWord(int currscore, int wrongAttemptPerWord,
			int lastWordScore) {
		 // Costs 2 points per wrong word, floored at 0: 15 with 3 wrong gives 9.
		 score = lastWordScore - ( ( wrongAttemptPerWord) * 2);
		if (score < 0) {
			score = 0;
		}
		Log.d("Score", "wrongAttemptPerWord= " + wrongAttemptPerWord);
		Log.d("Score", "finalScore(wrongWord)= " + score);

		return score;
	}

	/**
	 * Function for calculation of score if user guesses correct word.
	 * 
	 * @param currscore
	 *            - score calculated in previous turn
	 * @param wrongAttemptPerWord
	 *            - number of different wrong word guessed
	 * @param lastWordScore
	 *            - score of last word
	 * @see #scoreWrongWord(int, int, int)
	 */
	public int scoreRightWord(int currscore, int wrongAttemptPerWord,
			int lastWordScore) {
		// Integer division: 0 wrong adds 20, 1 adds 10, 2 adds 6, 3 adds 5, and 20 or more adds 0.
		// A value of -1 divides by zero.
		score = lastWordScore + (20 / (wrongAttemptPerWord + 1));
		Log.d("Score", "wrongAttemptPerWord= " + wrongAttemptPerWord);
		Log.d("Score", "finalScore(rightWord)= " + score);
		return score;
	}
}
