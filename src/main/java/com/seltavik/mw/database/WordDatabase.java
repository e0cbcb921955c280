/*
 * Serves puzzle words from a SQLite file named "Mind Wobble.db" and turns their delimited text
 * columns into short hint strings. getRandomWords picks unused rows of a given length range at
 * random. When too few remain, it marks the whole range unused again. It builds three hints per
 * row from prime_qualifier_001, premium_clue and answer, attaches cross links from
 * object_qualifier, and then marks the returned rows used. getWordBySortName and
 * getQualifierDetail apply the same section trimming to a single row. getInstance must succeed
 * first, since every query goes through the static connection it opens.
 */
package com.seltavik.mw.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.seltavik.mw.dto.CrossLink;
import com.seltavik.mw.dto.Word;

import java.util.ArrayList;

public class WordDatabase {

	/**
	 * instance of {@link WordDatabase}
	 */
	private static WordDatabase instance = null;

	/**
	 * instance of {@link SQLiteDatabase}
	 */
	private static SQLiteDatabase database;

	private final String category = "image_or_sprite";

	/**
	 * Function to get instance of this class.
	 * 
	 * @param context
	 *            - reference to application {@link Context} object
	 * @return - instance of this class
	 */
	public synchronized static WordDatabase getInstance(Context context) {

		// The database is opened only on the first call. Later calls return the same instance and
		// do not reopen it; a failed open returns null and is tried again on the next call.
		if (instance == null) {
			instance = new WordDatabase();
			try {
				openDatabase(context);
			} catch (Exception e) {
				instance = null;
				e.printStackTrace();
			}
		}
		return instance;
	}

	/**
	 * Function to open database.
	 * 
	 * @param context
	 *            - reference to application {@link Context} object
	 */
	private static void openDatabase(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("appPreference", context.MODE_PRIVATE);
		String extractionPath = prefs.getString("extractionPath", "");

		// Uses the same preference key and path joining as StaticDataDatabase, so both files are
		// opened from one directory.
		database = SQLiteDatabase.openDatabase(extractionPath + "Mind Wobble.db", null, SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Function to get {@link ArrayList} of {@link Word} objects.
	 * 
	 * @param minLen
	 *            - minimum length of string for query
	 * @param maxLen
	 *            - maximum length of string for query
	 * @param number
	 *            - number of objects to return
	 * @return - {@link ArrayList} of {@link Word} objects
	 */
	public ArrayList<Word> getRandomWords(int minLen, int maxLen, int number) {
		ArrayList<Word> words = new ArrayList<Word>();
		Word word;
		Cursor cursor;
		// Only rows with is_used=0 and a sort_name length from minLen to maxLen inclusive qualify;
		// ordering by random() and applying the limit returns at most number rows, in random
		// order.
		String query = "select id, sort_name, answer, prime_qualifier_001, premium_clue  from object_master where is_used=0 and length(sort_name) between "
				+ minLen
				+ " and "
				+ maxLen
				+ " order by random() limit "
				+ number;
		cursor = database.rawQuery(query, null);
		if (cursor.getCount() < number) {
			// not enough unused words left: mark this length range as unused again
			cursor.close();
			ContentValues cv = new ContentValues();
			cv.put("is_used", 0);
			int wordsPlaye = database.update("object_master", cv,
					"is_used=1 and length(sort_name) between " + minLen + " and " + maxLen, null);
			Log.d("effected rows played=0", wordsPlaye + "");
			// The same query runs again after the reset; if the range holds fewer than number rows
			// in total, the list still comes back shorter than number.
			cursor = database.rawQuery(query, null);
		}
		// With no matching rows, the loop is skipped and an empty list is returned; nothing is
		// then marked used.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String prime_qualifier_001 = cursor.getString(cursor.getColumnIndex("prime_qualifier_001"));
			// These replacements turn "@#@" into commas and "|" into "~", which then acts as the
			// section separator for the split below. The "Related" renames make those sections
			// count as plain synonym and antonym sections.
			prime_qualifier_001 = prime_qualifier_001.replace("@#@", ",");
			prime_qualifier_001 = prime_qualifier_001.replace("|", "~");
			prime_qualifier_001 = prime_qualifier_001.replace("=", ": ");
			prime_qualifier_001 = prime_qualifier_001.replace("Related Synonym", "Synonym");
			prime_qualifier_001 = prime_qualifier_001.replace("Related Antonym", "Antonym");
		
			String[] etyTokens = prime_qualifier_001.split("~");

			String eProperty;

			String eSynonym = "";
			String eAntonym = "";
			String eUsage = "";
			String eForm = "";

			for (int i = 0; i < etyTokens.length; i++) {

				// Each section is classified by the first substring it contains, in this order, so
				// a section holding both "Synonym" and "Antonym" is treated as a synonym section.
				if (etyTokens[i].contains("Synonym")) {
					String[] temp = etyTokens[i].split(",");
					// A section with more than five commas keeps only its first five
					// comma-separated pieces: "Synonym: a,b,c,d,e,f,g" (six commas) becomes
					// "Synonym: a,b,c,d,e". A section with five commas or fewer is kept whole.
					if (countChar(etyTokens[i], ',') > 5) {
						for (int m = 0; m < 5; m++) {
							eSynonym = eSynonym + temp[m];
							if (m != 4) {
								eSynonym = eSynonym + ",";
							}
						}
					} else {
						eSynonym = eSynonym + etyTokens[i];
					}
					eSynonym = eSynonym + "~";
				} else if (etyTokens[i].contains("Antonym")) {
					String[] temp = etyTokens[i].split(",");
					if (countChar(etyTokens[i], ',') > 5) {
						for (int m = 0; m < 5; m++) {
							eAntonym = eAntonym + temp[m];
							if (m != 4) {
								eAntonym = eAntonym + ",";
							}
						}
					} else {
						eAntonym = eAntonym + etyTokens[i];
					}
					eAntonym = eAntonym + "~";
				} else if (etyTokens[i].contains("Usage")) {
					String[] temp = etyTokens[i].split(",");
					// Usage with more than one comma keeps only the text before the first comma,
					// so "Usage: x, y, z" becomes "Usage: x".
					if (countChar(etyTokens[i], ',') > 1) {
						for (int m = 0; m < 1; m++) {
							eUsage = eUsage + temp[m];
							if (m != 0) {
								eUsage = eUsage + ",";
							}
						}
					} else {
						eUsage = eUsage + etyTokens[i];
					}
					eUsage = eUsage + "~";
				} else if (etyTokens[i].contains("Form")) {
					// Form is assigned rather than appended, so when several Form sections appear,
					// only the last one remains.
					eForm = etyTokens[i] + "~";
				} else if (etyTokens[i].contains("Kids Age")) {

				}

			}
			// The parts are joined in a fixed order (Synonym, Antonym, Usage, Form) whatever order
			// they had in the source. Each part ends in "~", and the final one is stripped below.
			eProperty = "";

			if (!eSynonym.equalsIgnoreCase("")) {
				eProperty = eProperty + eSynonym;
			}
			if (!eAntonym.equalsIgnoreCase("")) {
				eProperty = eProperty + eAntonym;
			}
			if (!eUsage.equalsIgnoreCase("")) {
				eProperty = eProperty + eUsage;
			}
			if (!eForm.equalsIgnoreCase("")) {
				eProperty = eProperty + eForm;
			}
			if (eProperty.endsWith("~")) {
				eProperty = eProperty.substring(0, eProperty.length() - 1);
			}
			
			String premium_clue_001 = cursor.getString(cursor.getColumnIndex("premium_clue"));
			// The Related renames are not done here, but "Related Synonym" still contains
			// "Synonym", so those sections are trimmed as synonyms too.
			premium_clue_001 = premium_clue_001.replace("@#@", ",");
			premium_clue_001 = premium_clue_001.replace("|", "~");
			premium_clue_001 = premium_clue_001.replace("=", ": ");
			String sort_word = cursor.getString(cursor.getColumnIndex("sort_name"));

			String[] tokens = premium_clue_001.split("~");

			String property;

			String pSynonym = "";
			String pAntonym = "";
			String pPhoneticKey = "";
			String pMeaningShort = "";

			for (int i = 0; i < tokens.length; i++) {

				if (tokens[i].contains("Synonym")) {
					String[] temp = tokens[i].split(",");
					// Here the limit is three items: "Synonym: a,b,c,d,e" (four commas) becomes
					// "Synonym: a,b,c", while three commas or fewer keep the section whole.
					if (countChar(tokens[i], ',') > 3) {
						for (int m = 0; m < 3; m++) {
							pSynonym = pSynonym + temp[m];
							if (m != 3 - 1) {
								pSynonym = pSynonym + ",";
							}
						}
					} else {
						pSynonym = pSynonym + tokens[i];
					}
					pSynonym = pSynonym + "~";
				} else if (tokens[i].contains("Antonym")) {
					String[] temp = tokens[i].split(",");
					if (countChar(tokens[i], ',') > 3) {
						for (int m = 0; m < 3; m++) {
							pAntonym = pAntonym + temp[m];
							if (m != 3 - 1) {
								pAntonym = pAntonym + ",";
							}
						}
					} else {
						pAntonym = pAntonym + tokens[i];
					}
					pAntonym = pAntonym + "~";
				} else if (tokens[i].contains("Meanings")) {
					String[] temp = tokens[i].split(",");
					// Meanings keep two items: "Meanings: p,q,r,s" (three commas) becomes
					// "Meanings: p,q".
					if (countChar(tokens[i], ',') > 2) {
						for (int m = 0; m < 2; m++) {
							pMeaningShort = pMeaningShort + temp[m];
							if (m != 2 - 1) {
								pMeaningShort = pMeaningShort + ",";
							}
						}
					} else {
						pMeaningShort = pMeaningShort + tokens[i];
					}
					pMeaningShort = pMeaningShort + "~";
				} else if (tokens[i].contains("Phonetic")) {
					// As with Form above, only the last Phonetic section is kept.
					pPhoneticKey = tokens[i] + "~";
				}

			}
			// This hint is ordered Synonym, Antonym, Meanings, Phonetic.
			property = "";

			if (!pSynonym.equalsIgnoreCase("")) {
				property = property + pSynonym;
			}
			if (!pAntonym.equalsIgnoreCase("")) {
				property = property + pAntonym;
			}

			if (!pMeaningShort.equalsIgnoreCase("")) {
				property = property + pMeaningShort;
			}
			if (!pPhoneticKey.equalsIgnoreCase("")) {
				property = property + pPhoneticKey;
			}
			if (property.endsWith("~")) {
				property = property.substring(0, property.length() - 1);
			}
			
			String answer = cursor.getString(cursor.getColumnIndex("answer"));
			answer = answer.replace("@#@", ",");
			answer = answer.replace("=", ": ");
			answer = answer.replace("|", "~");

			String[] strTokens = answer.split("~");

			String strProperty;

			String strSynonym = "";
			String strAntonym = "";
			String strUsage = "";
			String strMeaning = "";
			String strForm = "";

			for (int i = 0; i < strTokens.length; i++) {

				// Related sections are dropped from this hint entirely. They must be tested before
				// the plain Synonym and Antonym branches, which would otherwise match them.
				if (strTokens[i].contains("Related Synonym")) {

				} else if (strTokens[i].contains("Related Antonym")) {

				} else if (strTokens[i].contains("Synonym")) {
					String[] temp = strTokens[i].split(",");
					if (countChar(strTokens[i], ',') > 3) {
						for (int m = 0; m < 3; m++) {
							strSynonym = strSynonym + temp[m];
							if (m != 3 - 1) {
								strSynonym = strSynonym + ",";
							}
						}
					} else {
						strSynonym = strSynonym + strTokens[i];
					}
					strSynonym = strSynonym + "~";
				} else if (strTokens[i].contains("Antonym")) {
					String[] temp = strTokens[i].split(",");
					if (countChar(strTokens[i], ',') > 3) {
						for (int m = 0; m < 3; m++) {
							strAntonym = strAntonym + temp[m];
							if (m != 3 - 1) {
								strAntonym = strAntonym + ",";
							}
						}
					} else {
						strAntonym = strAntonym + strTokens[i];
					}
					strAntonym = strAntonym + "~";
				} else if (strTokens[i].contains("Meanings")) {
					String[] temp = strTokens[i].split(",");
					if (countChar(strTokens[i], ',') > 2) {
						for (int m = 0; m < 2; m++) {
							strMeaning = strMeaning + temp[m];
							if (m != 2 - 1) {
								strMeaning = strMeaning + ",";
							}
						}
					} else {
						strMeaning = strMeaning + strTokens[i];
					}
					strMeaning = strMeaning + "~";
				} else if (strTokens[i].contains("Usage")) {
					String[] temp = strTokens[i].split(",");
					if (countChar(strTokens[i], ',') > 1) {
						for (int m = 0; m < 1; m++) {
							strUsage = strUsage + temp[m];
							if (m != 0) {
								strUsage = strUsage + ",";
							}
						}
					} else {
						strUsage = strUsage + strTokens[i];
					}
					strUsage = strUsage + "~";
				} else if (strTokens[i].contains("Form")) {
					String[] temp = strTokens[i].split(",");
					// Unlike the Form handling in the other two hints, Form here is appended and
					// cut to the text before its first comma, the same as Usage.
					if (countChar(strTokens[i], ',') > 1) {
						for (int m = 0; m < 1; m++) {
							strForm = strForm + temp[m];
							if (m != 0) {
								strForm = strForm + ",";
							}
						}
					} else {
						strForm = strForm + strTokens[i];
					}
					strForm = strForm + "~";
				}

			}
			// This hint is ordered Synonym, Antonym, Usage, Meanings, Form.
			strProperty = "";

			if (!strSynonym.equalsIgnoreCase("")) {
				strProperty = strProperty + strSynonym;
			}
			if (!strAntonym.equalsIgnoreCase("")) {
				strProperty = strProperty + strAntonym;
			}
			if (!strUsage.equalsIgnoreCase("")) {
				strProperty = strProperty + strUsage;
			}
			if (!strMeaning.equalsIgnoreCase("")) {
				strProperty = strProperty + strMeaning;
			}
			if (!strForm.equalsIgnoreCase("")) {
				strProperty = strProperty + strForm;
			}
			if (strProperty.endsWith("~")) {
				strProperty = strProperty.substring(0, strProperty.length() - 1);
			}
			
			// hide the word itself in its clue
			if (eProperty.contains(sort_word)) {
				// Only the prime_qualifier_001 hint is masked; the answer and premium_clue hints
				// keep the word. The contains test is a case-sensitive substring match, and
				// replaceAll reads sort_word as a regular expression.
				eProperty = eProperty.replaceAll(sort_word, "____");
			}


			// Arguments are the id, the word, and then the hints built from answer,
			// prime_qualifier_001 and premium_clue, in that order. Cross links are fetched with a
			// separate query while this cursor is still open.
			word = new Word(cursor.getInt(cursor.getColumnIndex("id")), sort_word, strProperty, eProperty,
					property, getCrossLinks(cursor.getInt(cursor.getColumnIndex("id"))));

			words.add(word);
			cursor.moveToNext();
		}
		
		// Rows are marked used only after every row has been read, with one update per id, so
		// later calls skip them until the range is reset above.
		ContentValues cv = new ContentValues();
		cv.put("is_used", 1);
		for (int i = 0; i < words.size(); i++) {
			database.update("object_master", cv, "id=?",
					new String[] { words.get(i).getId() + "" });
		}
		cursor.close();

		return words;
	}

	/**
	 * Function to get the qualifiers linked to an object.
	 * 
	 * @param objectId
	 *            - id of the object
	 * @return - {@link ArrayList} of {@link CrossLink} objects
	 */
	private ArrayList<CrossLink> getCrossLinks(int objectId) {
		// Starts as null so the finally block can tell whether the query was ever run.
		Cursor cursor = null;
		ArrayList<CrossLink> crossLinks = new ArrayList<CrossLink>();
		try {
			String query = "select qualifier_id,qualifier_name from object_qualifier where object_qualifier.[object_id]= "
					+ objectId;
			cursor = database.rawQuery(query, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// A failure reading one row is logged and that row skipped, so the remaining links
				// are still collected.
				try {
					crossLinks.add(new CrossLink(cursor.getInt(cursor.getColumnIndex("qualifier_id")), cursor
							.getString(cursor.getColumnIndex("qualifier_name"))));
				} catch (Exception e) {
					e.printStackTrace();
				}
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}

		return crossLinks;
	}

	/**
	 * Counts separators, so a section has this count plus one comma-separated pieces; the trimming
	 * thresholds above compare against this count.
	 */
	private int countChar(String string, char c) {
		int num = 0;
		for (int i = 0; i < string.length(); i++) {
			if (string.charAt(i) == c) {
				num++;
			}
		}
		return num;
	}

	/**
	 * Returns null when no row matches. If several rows share the sort name, each one rebuilds
	 * word, and the last row read supplies the hint and links. Only the word, the answer-derived
	 * hint and the cross links are set; the id is not.
	 */
	public Word getWordBySortName(String objectName) {
		Word word = null;
		Cursor cursor;
		String query = "select id , answer from object_master where sort_name = ?";
		// Bound as a parameter, so the name is compared as a value, never parsed as SQL text.
		cursor = database.rawQuery(query, new String[] { String.valueOf(objectName) });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			word = new Word();
			word.setWord(objectName);

			String answer = cursor.getString(cursor.getColumnIndex("answer"));
			answer = answer.replace("@#@", ",");
			answer = answer.replace("=", ": ");
			answer = answer.replace("|", "~");

			String[] strTokens = answer.split("~");

			String strProperty;

			String strSynonym = "";
			String strAntonym = "";
			String strUsage = "";
			String strMeaning = "";
			String strForm = "";

			for (int i = 0; i < strTokens.length; i++) {

				if (strTokens[i].contains("Related Synonym")) {

				} else if (strTokens[i].contains("Related Antonym")) {

				} else if (strTokens[i].contains("Synonym")) {
					String[] temp = strTokens[i].split(",");
					// Trimming and ordering match the answer hint in getRandomWords, including
					// dropping Related sections.
					if (countChar(strTokens[i], ',') > 3) {
						for (int m = 0; m < 3; m++) {
							strSynonym = strSynonym + temp[m];
							if (m != 3 - 1) {
								strSynonym = strSynonym + ",";
							}
						}
					} else {
						strSynonym = strSynonym + strTokens[i];
					}
					strSynonym = strSynonym + "~";
				} else if (strTokens[i].contains("Antonym")) {
					String[] temp = strTokens[i].split(",");
					if (countChar(strTokens[i], ',') > 3) {
						for (int m = 0; m < 3; m++) {
							strAntonym = strAntonym + temp[m];
							if (m != 3 - 1) {
								strAntonym = strAntonym + ",";
							}
						}
					} else {
						strAntonym = strAntonym + strTokens[i];
					}
					strAntonym = strAntonym + "~";
				} else if (strTokens[i].contains("Meanings")) {
					String[] temp = strTokens[i].split(",");
					if (countChar(strTokens[i], ',') > 2) {
						for (int m = 0; m < 2; m++) {
							strMeaning = strMeaning + temp[m];
							if (m != 2 - 1) {
								strMeaning = strMeaning + ",";
							}
						}
					} else {
						strMeaning = strMeaning + strTokens[i];
					}
					strMeaning = strMeaning + "~";
				} else if (strTokens[i].contains("Usage")) {
					String[] temp = strTokens[i].split(",");
					if (countChar(strTokens[i], ',') > 1) {
						for (int m = 0; m < 1; m++) {
							strUsage = strUsage + temp[m];
							if (m != 0) {
								strUsage = strUsage + ",";
							}
						}
					} else {
						strUsage = strUsage + strTokens[i];
					}
					strUsage = strUsage + "~";
				} else if (strTokens[i].contains("Form")) {
					String[] temp = strTokens[i].split(",");
					if (countChar(strTokens[i], ',') > 1) {
						for (int m = 0; m < 1; m++) {
							strForm = strForm + temp[m];
							if (m != 0) {
								strForm = strForm + ",";
							}
						}
					} else {
						strForm = strForm + strTokens[i];
					}
					strForm = strForm + "~";
				}

			}
			strProperty = "";

			if (!strSynonym.equalsIgnoreCase("")) {
				strProperty = strProperty + strSynonym;
			}
			if (!strAntonym.equalsIgnoreCase("")) {
				strProperty = strProperty + strAntonym;
			}
			if (!strUsage.equalsIgnoreCase("")) {
				strProperty = strProperty + strUsage;
			}
			if (!strMeaning.equalsIgnoreCase("")) {
				strProperty = strProperty + strMeaning;
			}
			if (!strForm.equalsIgnoreCase("")) {
				strProperty = strProperty + strForm;
			}
			if (strProperty.endsWith("~")) {
				strProperty = strProperty.substring(0,
						strProperty.length() - 1);
			}
			word.setHint(strProperty);

			word.setCrossLinks(getCrossLinks(cursor.getInt(cursor.getColumnIndex("id"))));
			cursor.moveToNext();
		}
		cursor.close();

		return word;
	}

	/**
	 * Returns {name, formatted detail}. Both entries stay null when no row has this id. If
	 * prime_qualifier_001 is null, entry 1 stays null and only the name is set.
	 */
	public String[] getQualifierDetail(int qualifier_id) {
		String[] qualifierDetail = new String[2];
		Cursor cursor;
		String query = "select name,prime_qualifier_001 from qualifier_detail where id = " + qualifier_id;
		cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// The raw column is stored first and replaced by the formatted text below when it is
			// not null.
			qualifierDetail[1] = cursor.getString(cursor.getColumnIndex("prime_qualifier_001"));
			qualifierDetail[0] = cursor.getString(cursor.getColumnIndex("name"));

			String answer = qualifierDetail[1];
			if (answer != null) {
				// Set property of qualifier
				answer = answer.replace("@#@", ",");
				answer = answer.replace("|", "~");
				answer = answer.replace("=", ": ");
				answer = answer.replace("Related Synonym", "Synonym");
				answer = answer.replace("Related Antonym", "Antonym");

				String[] strTokens = answer.split("~");

				String strProperty;

				String strSynonym = "";
				String strAntonym = "";
				String strUsage = "";
				String strForm = "";

				for (int i = 0; i < strTokens.length; i++) {

					if (strTokens[i].contains("Synonym")) {
						String[] temp = strTokens[i].split(",");
						// Uses the same five-item limits and Related renames as the
						// prime_qualifier_001 hint in getRandomWords.
						if (countChar(strTokens[i], ',') > 5) {
							for (int m = 0; m < 5; m++) {
								strSynonym = strSynonym + temp[m];
								if (m != 5 - 1) {
									strSynonym = strSynonym + ",";
								}
							}
						} else {
							strSynonym = strSynonym + strTokens[i];
						}
						strSynonym = strSynonym + "~";
					} else if (strTokens[i].contains("Antonym")) {
						String[] temp = strTokens[i].split(",");
						if (countChar(strTokens[i], ',') > 5) {
							for (int m = 0; m < 5; m++) {
								strAntonym = strAntonym + temp[m];
								if (m != 5 - 1) {
									strAntonym = strAntonym + ",";
								}
							}
						} else {
							strAntonym = strAntonym + strTokens[i];
						}
						strAntonym = strAntonym + "~";
					} else if (strTokens[i].contains("Usage")) {
						String[] temp = strTokens[i].split(",");
						if (countChar(strTokens[i], ',') > 1) {
							for (int m = 0; m < 1; m++) {
								strUsage = strUsage + temp[m];
								if (m != 0) {
									strUsage = strUsage + ",";
								}
							}
						} else {
							strUsage = strUsage + strTokens[i];
						}
						strUsage = strUsage + "~";
					} else if (strTokens[i].contains("Form")) {
						strForm = strTokens[i] + "~";

					} else if (strTokens[i].contains("Kids Age")) {

					}

				}
				strProperty = "";

				if (!strSynonym.equalsIgnoreCase("")) {
					strProperty = strProperty + strSynonym;
				}
				if (!strAntonym.equalsIgnoreCase("")) {
					strProperty = strProperty + strAntonym;
				}
				if (!strUsage.equalsIgnoreCase("")) {
					strProperty = strProperty + strUsage;
				}
				if (!strForm.equalsIgnoreCase("")) {
					strProperty = strProperty + strForm;
				}
				if (strProperty.endsWith("~")) {
					strProperty = strProperty.substring(0,
							strProperty.length() - 1);
				}
				// The "~" separators become blank lines for display: "Synonym: a~Usage: b" becomes
				// "Synonym: a\n\nUsage: b".
				strProperty = strProperty.replaceAll("~", "\n\n");
				qualifierDetail[1] = strProperty;
			}
			
			cursor.moveToNext();
		}
		cursor.close();

		return qualifierDetail;
	}

}
