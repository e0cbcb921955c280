/*
 * Stores one league reward's leaderboard id, rank, amount and three bonuses. At construction it
 * also builds a bulleted message from localized phrases fetched through Home. Only getters follow
 * the constructor.
 */
package com.seltavik.mw.dto;

import android.content.Context;

import com.seltavik.mw.wordBlues.Home;
import com.seltavik.mw.wordBlues.R;

import java.util.ArrayList;

public class LeagueReward {

	private int reward = 0;
	private String leaderboardId;
	private String subtitle;
	private int rank;
	private int purchaseBonus;
	private int timeBonus;
	private int premiumBonus;
	
	String message;
	
	/**
	 * cxt must be a Home instance, or the cast throws ClassCastException.
	 */
	public LeagueReward(String leaderboardId , int rank , int reward , String subtitle , int purchaseBonus, int timeBonus, int premiumBonus, Context cxt){
		this.purchaseBonus = purchaseBonus;
		this.timeBonus = timeBonus;
		this.reward = reward;
		this.leaderboardId = leaderboardId;
		this.subtitle = subtitle;
		this.rank = rank;
		this.premiumBonus = premiumBonus;
		ArrayList<String> phrases = new ArrayList<String>();
		Home h = ((Home)cxt);
		// The time phrase is always added, so the message has one to three phrases. "%d" becomes
		// 60 - timeBonus, or 60 when timeBonus is 0; for example, timeBonus 15 gives 45.
		if (timeBonus != 0) {
			phrases.add("\u2022 "+h.getLocalizedString(R.string.msgLeagueDracoinsForTime).replaceAll("%d", ""+(60-timeBonus)));		
		} else {
			phrases.add("\u2022 "+h.getLocalizedString(R.string.msgLeagueDracoinsForTime).replaceAll("%d", "60"));		
		}
		// Purchase and premium phrases appear only for non-zero bonuses, in that order after the
		// time phrase.
		if (purchaseBonus != 0) {
			phrases.add("\u2022 "+h.getLocalizedString(R.string.msgLeagueInAppPurchase).replaceAll("%d", purchaseBonus+""));			
		}
		if (premiumBonus != 0) {
			phrases.add("\u2022 "+h.getLocalizedString(R.string.msgLeaguePremiumFeatures).replaceAll("%d",premiumBonus+""));			
		}
		// Sizes 1 to 3 are the only possible ones, so message is always set. Every earlier phrase
		// loses all of its periods, not just the last. With phrases "• A.", "• B." and "• C.", the
		// result is "• A, ", a blank line, "• B and, ", a blank line, then "• C.".
		switch(phrases.size()) {
		case 1:
			message = phrases.get(0);
			break;
		case 2:
			message = phrases.get(0).replace(".","")+" and, \n\n"+phrases.get(1);
			break;
		case 3:
			message = phrases.get(0).replace(".","")+", \n\n"+phrases.get(1).replace(".","")+" and, \n\n"+phrases.get(2);
			break;
		}
	}
	
	public int getReward() {
		return reward;
	}
	
	public String getLeaderboardId() {
		return leaderboardId;
	}
	
	public String getSubtitle() {
		return subtitle;
	}

	public int getRank() {
		return rank;
	}
	
	public int getPurchaseBonus() {
		return this.purchaseBonus;
	}
	
	public int getTimeBonus() {
		return this.timeBonus;
	}
	
	public int getPremiumBonus() {
		return this.premiumBonus;
	}
	
	public String getMessage() {
		return this.message;
	}
}
