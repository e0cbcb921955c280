/*
 * Holds the five values given to its constructor and exposes them only through getters, with no
 * setters, so an instance never changes after it is built.
 */
package com.seltavik.mw.dto;

/**
 * One Play Games achievement: its id (also a boolean pref key), the coins and XP it awards, its
 * image and its title.
 */
public class Achievement {

	private String id;
	private int coins;
	private int xp;
	private int imageResource;
	private String title;

	public Achievement(String id, int coins, int xp, int imageResource, String title) {
		this.id = id;
		this.coins = coins;
		this.xp = xp;
		this.imageResource = imageResource;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public int getCoins() {
		return coins;
	}

	public int getXp() {
		return xp;
	}

	public int getImageResource() {
		return imageResource;
	}

	public String getTitle() {
		return title;
	}
}
