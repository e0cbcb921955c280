/*
 * Defines a fixed table of five RoomConfig entries, ordered with the first constructor argument
 * rising from 100 to 10000 and the second from 1 to 5.
 */
package com.seltavik.mw.lobby;

import com.seltavik.mw.wordBlues.R;
import com.seltavik.mw.wordBlues.RoomConfig;

public interface RoomList {
    /**
     * Interface fields are implicitly public static final, so the reference cannot change, but
     * individual array elements can still be reassigned by any caller.
     */
    public static final RoomConfig[] rooms = {
            new RoomConfig(100, 1, "Word Ballet", 5, R.drawable.room_word_ballet_title, R.drawable.word_ballot_label, 10, 3, 5, "room_word_ballet_title.png", "word_ballot_label.png"),
            new RoomConfig(250, 2, "Word Garden", 6, R.drawable.word_garden_room_title, R.drawable.word_garden_label, 20, 4, 6, "word_garden_room_title.png", "word_garden_label.png"),
            new RoomConfig(1000, 3, "Word War Field", 7, R.drawable.word_war_field_room_title, R.drawable.word_warfield_sticker, 30, 5, 8, "word_war_field_room_title.png", "word_warfield_sticker.png"),
            new RoomConfig(5000, 4, "Word Candy", 8, R.drawable.word_candy_room_title, R.drawable.word_candy_label, 40, 6, 9, "word_candy_room_title.png", "word_candy_label.png"),
            new RoomConfig(10000, 5, "Word Kingdom", 9, R.drawable.word_kingdom_room_title, R.drawable.word_kingdom_label, 50, 9, 11, "word_kingdom_room_title.png", "word_kingdom_label.png")
    };
}
