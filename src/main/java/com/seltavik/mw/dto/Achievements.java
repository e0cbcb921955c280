/*
 * Holds the fixed table of achievements, each built from an id string, two integers, a drawable
 * resource and a display name.
 */
package com.seltavik.mw.dto;

import com.seltavik.mw.wordBlues.R;

public class Achievements {

	/**
	 * PreferenceStore uses these ids as boolean keys, reading, writing and clearing them by
	 * looping over this array. Each id must be unique, and changing one leaves its stored flag
	 * under the old key.
	 */
	public static final Achievement achievements[] =  {
		new Achievement("CgkI3vq2q8cXEAIQBQ", 100, 10, R.drawable.win_three_games_in_a_row, "Hat Trick"),
		new Achievement("CgkI3vq2q8cXEAIQBg", 500, 50, R.drawable.win_5_games_in_a_row, "Hot Streak"),
		new Achievement("CgkI3vq2q8cXEAIQBw", 5000, 100, R.drawable.win_10_games_in_a_row, "Hotter Streak"),
		new Achievement("CgkI3vq2q8cXEAIQAQ" , 1000, 10, R.drawable.win_a_game_logo, "First Win Ever"),
		new Achievement("CgkI3vq2q8cXEAIQAg" , 100, 10, R.drawable.win_a_total_of_10_games_logo, "Word Haul Captain"),
		new Achievement("CgkI3vq2q8cXEAIQAw" , 500, 20, R.drawable.win_a_total_of_100_games_logo, "Word Haul Pro"),
		new Achievement("CgkI3vq2q8cXEAIQBA" , 1000, 50, R.drawable.win_a_total_of_1000_games_logo, "Word Haul Master"),
	    new Achievement("CgkI3vq2q8cXEAIQCA", 5000, 50, R.drawable.win_a_game_without_your_opponent_getting_a_letter_to_its_correct_place, "Exclusive Winner"),
		new Achievement("CgkI3vq2q8cXEAIQCQ", 1000, 20, R.drawable.win_a_game_without_opponent_completing_a_correct_word, "Sole Winner"),
		new Achievement("CgkI3vq2q8cXEAIQCg", 500, 10, R.drawable.make_a_total_of_100_words, "Word Haul Witter"),
	  	new Achievement("CgkI3vq2q8cXEAIQCw" , 2000, 50, R.drawable.make_a_total_of_1000_words, "Word Haul Emperor"),
	  	new Achievement("CgkI3vq2q8cXEAIQDA" , 10000, 100, R.drawable.make_a_total_of_10000_words, "Word Haul Deity"),
		new Achievement("CgkI3vq2q8cXEAIQDQ" , 100, 10, R.drawable.winning_without_premium_features, "Master of All"),
	};
}
