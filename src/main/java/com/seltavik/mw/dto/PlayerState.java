/*
 * Serializable record of a player's score, coins, rank, streak, words, tags, name, avatar and
 * several flags, each behind a plain getter and setter. The getters return the stored list objects
 * themselves, so a caller that edits a returned list changes this state.
 */
package com.seltavik.mw.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayerState implements Serializable {

	private boolean finished;
	private int score;
	private boolean loaded = false;
	/**
	 * Boxed, so setSubscribed can make it null even though it starts false.
	 */
	private Boolean subscribed = false;
	private boolean ready = false;
	private ArrayList<String> tags;
	private int coins = 0;
	/**
	 * Null until setWords is called; because Word is Serializable, the list serializes with this
	 * object.
	 */
	private ArrayList<Word> words = null;
	private String playerName;
	private String avatarUrl;
	/**
	 * Null until setWonLast is called, so callers must check for null before unboxing it.
	 */
	private Boolean wonLast = null;
	private boolean muted;
	private int rank;
	/**
	 * Starts at -1, unlike the other ints here, which start at 0.
	 */
	private int streak = -1;
	
	public PlayerState() {
		//Empty constructor.
	}
	public int getRank() {
		return rank;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	public int getCoins() {
		return coins;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	/**
	 * Boxes the primitive field, so the result is never null.
	 */
	public Boolean getLoaded() {
		return loaded;
	}

	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public boolean getFinished() {
		return finished;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public void setWords(ArrayList<Word> words) {
		this.words = words;
	}

	public ArrayList<Word> getWords() {
		return words;
	}

	public Boolean getSubscribed() {
		return subscribed;
	}

	public void setSubscribed(Boolean subscribed) {
		this.subscribed = subscribed;
	}

	public boolean getReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public Boolean getWonLast() {
		return wonLast;
	}

	public void setWonLast(Boolean wonLast) {
		this.wonLast = wonLast;
	}
	
	public void setMuted(boolean isMuted) {
		this.muted = isMuted;
	}
	
	public boolean getMuted() {
		return this.muted;
	}

	public void setRank(int rankResult) {
		this.rank = rankResult;
	}

	public int getStreak() {
		return this.streak;
	}

	public void setStreak(int streakValue) {
		this.streak = streakValue;
	}
	
}
