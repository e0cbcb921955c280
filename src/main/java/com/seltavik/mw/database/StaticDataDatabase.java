/*
 * Opens a SQLite file named staticObjects.db from the directory saved under "extractionPath" in
 * the app's private preferences, and reads two lookup tables from it into maps. getInstance must
 * succeed before either reader is called, because both readers query the static connection it
 * opens. getKeyMessages maps each key to its message. getPremiumFeatures maps each feature title
 * to an IntPair of its dracoinCost and freeAttempts columns.
 */
package com.seltavik.mw.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seltavik.mw.dto.IntPair;

import java.util.HashMap;

public class StaticDataDatabase {
	private static StaticDataDatabase instance = null;

	/**
	 * Set by openDatabase and used by both readers; it stays null until an open succeeds.
	 */
	public static SQLiteDatabase database = null;

	private final String keyMessageTable = "key_message";
	private final String premiumTable = "premium";

	/**
	 * Opened only on the first call; the same instance and connection are shared afterwards. A
	 * failed open returns null and is tried again on the next call.
	 */
	public synchronized static StaticDataDatabase getInstance(Context context) {

		if (instance == null) {
			instance = new StaticDataDatabase();
			try {
				openDatabase(context);
			} catch (Exception e) {
				instance = null;
				e.printStackTrace();
			}
		}
		return instance;
	}

	private static void openDatabase(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("appPreference", context.MODE_PRIVATE);
		String extractionPath = prefs.getString("extractionPath", "");

		// The stored directory is joined to the file name with no separator added, so the saved
		// path must already end with one.
		database = SQLiteDatabase.openDatabase(extractionPath + "staticObjects.db", null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	public HashMap<String, String> getKeyMessages() {
		HashMap<String, String> keyMessages = new HashMap<String, String>();

		String query = "select key,message from " + keyMessageTable;
		Cursor cursor = database.rawQuery(query, null);

		// On an empty table, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty map is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String key = cursor.getString(cursor.getColumnIndex("key"));
			String message = cursor.getString(cursor.getColumnIndex("message"));
			keyMessages.put(key, message);
			cursor.moveToNext();
		}
		cursor.close();
		return keyMessages;
	}

	public HashMap<String, IntPair> getPremiumFeatures() {
		HashMap<String, IntPair> premiumFeatures = new HashMap<String, IntPair>();
		String query = "select * from " + premiumTable;
		Cursor cursor = database.rawQuery(query, null);
		int dracoinCost, freeAttemps;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String key = cursor.getString(cursor.getColumnIndex("titlePremiumFeature"));
			dracoinCost = cursor.getInt(cursor.getColumnIndex("dracoinCost"));
			freeAttemps = cursor.getInt(cursor.getColumnIndex("freeAttempts"));
			// If two rows share a title, the later row read overwrites the earlier one.
			premiumFeatures.put(key, new IntPair(dracoinCost, freeAttemps));
			cursor.moveToNext();
		}
		cursor.close();
		return premiumFeatures;
	}
}
