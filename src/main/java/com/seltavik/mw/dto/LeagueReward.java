package com.seltavik.mw.dto;

import android.content.Context;

import com.seltavik.mw.wordBlues.Home;
import com.seltavik.mw.wordBlues.R;

import java.util.ArrayList;

public class LeagueReward {

	private int reward = 0;
	private String title;
	private String subtitle;
	private int rank;
	private int purchaseBonus;
	private int timeBonus;
	private int premiumBonus;
	
	String message;
	
	/**
	 * cxt must be a Home instance, or the cast throws ClassCastException. iimB, tTS and pmF are
	 * kept as the purchase, time and premium bonuses.
	 */
	public LeagueReward(String title , int rank , int reward , String subtitle , int iimB, int tTS, int pmF, Context cxt){
		this.purchaseBonus = iimB;
		this.timeBonus = tTS;
		this.reward = reward;
		this.title = title;
		this.subtitle = subtitle;
		this.rank = rank;
		this.premiumBonus = pmF;
		ArrayList<String> phrases = new ArrayList<String>();
		Home h = ((Home)cxt);
		// The time phrase is always added, so the message has one to three phrases. "%d" becomes
		// 60 - tTS, or 60 when tTS is 0; for example, tTS 15 gives 45.
		if (tTS != 0) {
			phrases.add("\u2022 "+h.getLocalizedString(R.string.msgLeagueDracoinsForTime).replaceAll("%d", ""+(60-tTS)));		
		} else {
			phrases.add("\u2022 "+h.getLocalizedString(R.string.msgLeagueDracoinsForTime).replaceAll("%d", "60"));		
		}
		if (iimB != 0) {
			phrases.add("\u2022 "+h.getLocalizedString(R.string.msgLeagueInAppPurchase).replaceAll("%d", iimB+""));			
		}
		if (pmF != 0) {
			phrases.add("\u2022 "+h.getLocalizedString(R.string.msgLeaguePremiumFeatures).replaceAll("%d",pmF+""));			
		}
		switch(phrases.size()) {
		case 1:
			message = phrases.get(0);
			break;
		case 2:
			// Every "." in the earlier phrases is removed before they are joined with " and," and
			// blank lines. Only the last phrase keeps its dots.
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
	
	public String getTitle() {
		return title;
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
