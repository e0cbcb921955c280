/*
 * Moves game progress between the private "appPreference" SharedPreferences file and a HashMap
 * keyed by preference name. loadPreferences reads a fixed key set, filling defaults for absent
 * keys. The set includes a win counter and a match counter for each room in RoomList.rooms and a
 * flag for each achievement id. savePreferences writes the same keys back from such a map and then
 * refreshes Home's coin label and UI; clearPreferences removes them. Map values are Integer,
 * Boolean or Long, matching each key's getter. Load and save are synchronized on the class; clear
 * is not.
 */
package com.seltavik.mw.dto;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltavik.mw.lobby.RoomList;
import com.seltavik.mw.wordBlues.Home;
import com.seltavik.mw.wordBlues.SplashActivity;

import java.io.Serializable;
import java.util.HashMap;

public class PreferenceStore implements Serializable{
	
	public static void clearPreferences(Context context) {
		SharedPreferences appPreferences = context.getSharedPreferences("appPreference" , Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appPreferences.edit();
		
		// Each commit writes synchronously. The same editor keeps collecting removals afterwards,
		// and the final commit applies the rest.
		editor.remove("total_words_solved");
		editor.remove("edupoints");
		editor.remove("win_streak");
		editor.remove("coins_total_weekly_winnings");
		editor.commit();
		
		for (int i = 0; i < RoomList.rooms.length; i++) {
			editor.remove("total_wins_room_" + RoomList.rooms[i].getRoomId());
			editor.remove("total_matches_room_" + RoomList.rooms[i].getRoomId());
			
			editor.commit();
		}
		
		// The bare prefixes are keys separate from the per-room ones and are cleared here too.
		editor.remove("total_wins_room_");
		editor.remove("total_matches_room_");
		
		editor.remove("isRemoveAdPurchased");
		editor.remove("isMusicOn");
		editor.remove("isSoundOn");
		editor.remove("coins");
		editor.remove("score");
		editor.remove("xp_points");
		editor.remove("coins_avalable");
		editor.remove("coins_last_despatch_mills");
		editor.remove("sp_high_score_single_player");
		editor.remove("first_time_wild_card");
		editor.remove("first_time_reveal");
		editor.remove("first_time_premium_clue");
		editor.remove("first_time_remove_a_row");
		editor.remove("currentLevel");
		editor.remove("coins_total_winnings");
		
		// Achievement flags are removed by id, so after clearing, every achievement reads as false
		// on the next load.
		for (int i=0; i < Achievements.achievements.length; i++) {
			String acn = Achievements.achievements[i].getId();
			editor.remove(acn);
		}
		
		editor.commit();
	}
	
	public static synchronized HashMap<Object,Object> loadPreferences(Context context , boolean isGivingCoins , boolean showCoins) {
		HashMap<Object,Object> data = new HashMap<Object, Object>();
        SharedPreferences appPreferences = context.getSharedPreferences("appPreference" , Context.MODE_PRIVATE);
        
        for (int i = 0; i < RoomList.rooms.length; i++) {
        	data.put("total_wins_room_" + RoomList.rooms[i].getRoomId() , appPreferences.getInt("total_wins_room_" + RoomList.rooms[i].getRoomId() , 0));
    		data.put("total_matches_room_" + RoomList.rooms[i].getRoomId() , appPreferences.getInt("total_matches_room_" + RoomList.rooms[i].getRoomId() , 0));
        }
		
        // Used for coins only when the key is absent: a fresh store gives 2000 if either flag is
        // set, otherwise 0. A stored value always takes precedence.
        int coinsValue = 0;
        if (isGivingCoins || showCoins){
        	coinsValue = 2000;
        }
		data.put("total_words_solved", appPreferences.getInt("total_words_solved", 0));
		data.put("edupoints", appPreferences.getInt("edupoints", 0));
		data.put("win_streak", appPreferences.getInt("win_streak", 0));
		data.put("coins_total_weekly_winnings", appPreferences.getInt("coins_total_weekly_winnings", 0));
		
		data.put("isRemoveAdPurchased", appPreferences.getBoolean("isRemoveAdPurchased", false));
		// Music and sound default to on and currentLevel to 1, so a cleared store reads these as
		// on and level 1.
		data.put("isMusicOn", appPreferences.getBoolean("isMusicOn", true));
		data.put("isSoundOn", appPreferences.getBoolean("isSoundOn", true));
		data.put("coins", appPreferences.getInt("coins", coinsValue));
		data.put("score", appPreferences.getInt("score", 0));
		data.put("xp_points", appPreferences.getInt("xp_points", 0));
		data.put("coins_avalable", appPreferences.getBoolean("coins_avalable",false));
		
		// Stored as a long, so the map holds a Long here, unlike the Integer values around it.
		data.put("coins_last_despatch_mills",appPreferences.getLong("coins_last_despatch_mills", 0L));
		data.put("sp_high_score_single_player", appPreferences.getInt("sp_high_score_single_player", 0));
		data.put("first_time_wild_card", appPreferences.getBoolean("first_time_wild_card",false));
		data.put("first_time_reveal", appPreferences.getBoolean("first_time_reveal",false));
		
		data.put("first_time_premium_clue", appPreferences.getBoolean("first_time_premium_clue",false));
		data.put("first_time_remove_a_row", appPreferences.getBoolean("first_time_remove_a_row",false));
		
		data.put("currentLevel", appPreferences.getInt("currentLevel", 1));
		data.put("coins_total_winnings",appPreferences.getInt("coins_total_winnings", 0));

		data.put("total_wins_room_", appPreferences.getInt("total_wins_room_" , 0));
		data.put("total_matches_room_", appPreferences.getInt("total_matches_room_", 0));
		
		for (int i=0; i < Achievements.achievements.length; i++) {
			String acn = Achievements.achievements[i].getId();
			data.put(acn, appPreferences.getBoolean(acn, false));
		}
		
		// Home.appContext must be a Home or the cast throws. The label text comes from Home's own
		// prefs field with default 2000, not from data.
		if (Home.appContext != null && isGivingCoins) {
			Home h = (Home)Home.appContext;
			h.coinCountView.setText(""+h.prefs.getInt("coins", 2000));
		}
		return data;
	}
	
	public static synchronized void savePreferences(HashMap<Object , Object> data , Context context , boolean resetCoins) {
		SharedPreferences appPreferences = context.getSharedPreferences("appPreference" , Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appPreferences.edit();
		// Each key unboxed here must be present with the right wrapper type: a missing value
		// throws NullPointerException and a mismatched one throws ClassCastException.
		editor.putInt("total_words_solved", (Integer)data.get("total_words_solved"));
		
		// Unlike its neighbours, edupoints is optional; when it is absent, the stored value stays
		// as it was.
		if (data.get("edupoints") != null)
			editor.putInt("edupoints", (Integer)data.get("edupoints"));
		
		editor.putInt("win_streak", (Integer)data.get("win_streak"));
		editor.putInt("coins_total_weekly_winnings", (Integer)data.get("coins_total_weekly_winnings"));
		
		editor.commit();
		
		
		for (int i = 0; i < RoomList.rooms.length; i++) {
			editor.putInt("total_wins_room_" + RoomList.rooms[i].getRoomId(), (Integer)data.get("total_wins_room_" + RoomList.rooms[i].getRoomId()));
	        editor.putInt("total_matches_room_" + RoomList.rooms[i].getRoomId(), (Integer)data.get("total_matches_room_" + RoomList.rooms[i].getRoomId()));
	        editor.commit();
		}
		
		editor.putInt("total_wins_room_", (Integer)data.get("total_wins_room_"));
		editor.putInt("total_matches_room_", (Integer)data.get("total_matches_room_"));
		
		editor.putBoolean("isRemoveAdPurchased", (Boolean)data.get("isRemoveAdPurchased"));
		editor.putBoolean("isMusicOn", (Boolean)data.get("isMusicOn"));
		editor.putBoolean("isSoundOn", (Boolean)data.get("isSoundOn"));
		// resetCoins overrides whatever the map holds and writes 2000.
		if (resetCoins) {
			editor.putInt("coins", 2000);
		} else{
			editor.putInt("coins", (Integer)data.get("coins"));
		}
		editor.putInt("score", (Integer)data.get("score"));
		editor.putInt("xp_points", (Integer)data.get("xp_points"));
		editor.putBoolean("coins_avalable",(Boolean)data.get("coins_avalable"));
		editor.putLong("coins_last_despatch_mills", (Long)data.get("coins_last_despatch_mills"));
		editor.putInt("sp_high_score_single_player", (Integer)data.get("sp_high_score_single_player"));
		editor.putBoolean("first_time_wild_card", (Boolean)data.get("first_time_wild_card"));
		editor.putBoolean("first_time_reveal", (Boolean)data.get("first_time_reveal"));
		// These two accept a missing or null value and store false for it.
		editor.putBoolean("first_time_premium_clue", Boolean.TRUE.equals(data.get("first_time_premium_clue")));
		editor.putBoolean("first_time_remove_a_row", Boolean.TRUE.equals(data.get("first_time_remove_a_row")));
		int level1 = (Integer)data.get("currentLevel");
    	// A level of 0 is stored as 1, matching the load default; other values, negatives
    	// included, pass through unchanged.
    	if (level1 == 0) {
    		level1 = 1;
    	}
		editor.putInt("currentLevel", level1);
		editor.putInt("coins_total_winnings", (Integer)data.get("coins_total_winnings"));
		
		for (int i=0; i < Achievements.achievements.length; i++) {
			// An absent achievement id is written as false, so saving a map without it clears that
			// flag.
			if (data.get(Achievements.achievements[i].getId()) != null) {
				editor.putBoolean(Achievements.achievements[i].getId(), (Boolean)data.get(Achievements.achievements[i].getId()));
			} else {
				editor.putBoolean(Achievements.achievements[i].getId(), false);
			}
		}
		
		editor.commit();
		
		// After the final commit, sets Home's coin label with default 2000 on reset or 0
		// otherwise, calls refreshUi, and pauses the music player when isMusicOn reads false.
		if (Home.appContext != null) {
			Home h = (Home)Home.appContext;
			if (resetCoins) {
				h.coinCountView.setText(""+h.prefs.getInt("coins", 2000));				
			} else {
				h.coinCountView.setText(""+h.prefs.getInt("coins", 0));				
			}
			h.refreshUi();
			if (!h.prefs.getBoolean("isMusicOn", true)) {
				SplashActivity.musicPlayer.pause();
			} 
		}
		
	}
	
}
