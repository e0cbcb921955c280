/*
 * Computes coin rewards for a finished round. A per-round amount mixes speed and accuracy with a
 * bonus, and the bonus comes from the current room id, the score and wrong attempts. Each method
 * stores its result in coins.
 */
package com.seltavik.mw.database;

import android.util.Log;

import com.seltavik.mw.wordBlues.Home;

public class CoinCalculator {
	private int coins;
	
	public synchronized int calculateCoins(int wrongAttempts,
			int currentTime,int bonusCoins,int totalWords) {
		int finalCoin = 0;

		int wrongAttemptPerWord = wrongAttempts;
		int timeTakenPerWord = currentTime;

		// integer division
		int timePerWord = (totalWords - 1) / timeTakenPerWord;
		double wrongPerWord = 1.0 / (wrongAttemptPerWord + 1);
		
		int multiplicationFactor = 5;
		finalCoin = (int) (multiplicationFactor * (timePerWord + wrongPerWord))+bonusCoins;

		if (finalCoin < 0) {
			finalCoin = 0;
		}

		Log.d("Coin", "wrongAttemptPerWord= " + wrongAttemptPerWord);
		Log.d("Coin", "timeTakenPerWord= " + timeTakenPerWord);
		Log.d("Coin", "finalCoin= " + finalCoin);
		coins=finalCoin;
		return finalCoin;
	}
	
	
	public int calculateBonusCoins(int wrongAttempts,int pointsScored){
		try {
			// Room 2, 30 points and 5 wrong attempts give 50 + 30 - 10 = 70, floored at 0. On an
			// exception, the previously stored coins are returned.
			int bonusCoins = ((Home) Home.appContext).roomConfig.getRoomId()*25+pointsScored-(2*wrongAttempts);
			if(bonusCoins<0)
				bonusCoins=0;
			coins=bonusCoins;
			return bonusCoins;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return coins;
		
	}
	

}
