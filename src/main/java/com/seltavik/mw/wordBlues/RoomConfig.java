/*
 * Plain holder for one room's settings, with no checks or derived values. Every field is
 * package-private, so classes of this package can read or change them directly, and setRoomId is
 * the only public mutator.
 */
package com.seltavik.mw.wordBlues;

/**
 * One multiplayer room of RoomList (or the single-player room, RoomConfig(0, 1)). The room number
 * doubles as the score multiplier and builds the per-room pref keys.
 */
public class RoomConfig {

	int entryFee;
	int roomId;
	String roomName;
	int wordsPerGame;
	int roomImage;
	int roomIcon;
	int xpBonus;
	/**
	 * The length bounds are stored as given; nothing here compares minLength with maxLength.
	 */
	int minLength;
	int maxLength;
	String bannerImage;
	String labelImage;

	public RoomConfig(int entryFee, int roomId, String roomName, int wordsPerGame, int roomImage, int roomIcon,
			int xpBonus, int minLength, int maxLength, String bannerImage, String labelImage) {
		this.entryFee = entryFee;
		this.roomId = roomId;
		this.roomName = roomName;
		this.wordsPerGame = wordsPerGame;
		this.roomImage = roomImage;
		this.roomIcon = roomIcon;
		this.xpBonus = xpBonus;
		this.minLength = minLength;
		this.maxLength = maxLength;
		this.bannerImage = bannerImage;
		this.labelImage = labelImage;
	}

	/**
	 * Sets only the fee and the room number. Every other field keeps its default, so getRoomName,
	 * getBannerImage and getLabelImage return null and the other int getters return 0 for a room
	 * built this way.
	 */
	public RoomConfig(int entryFee, int roomId) {
		this.entryFee = entryFee;
		this.roomId = roomId;
	}

	public int getEntryFee() {
		return entryFee;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public int getWordsPerGame() {
		return wordsPerGame;
	}

	public int getRoomImage() {
		return roomImage;
	}

	public int getRoomIcon() {
		return roomIcon;
	}

	public int getXpBonus() {
		return xpBonus;
	}

	public int getMinLength() {
		return minLength;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public String getBannerImage() {
		return bannerImage;
	}

	public String getLabelImage() {
		return labelImage;
	}
}
