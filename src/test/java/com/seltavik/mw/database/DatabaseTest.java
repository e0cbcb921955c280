/*
 * Robolectric tests of WordDatabase, StaticDataDatabase and UserDatabase against the files that
 * the real SplashActivity copies into place. The splash runs before each test, so the extraction
 * path is always stored. The singletons keep their connections for the whole JVM and some calls
 * write data back. Each test therefore drives the rows into the state it checks and restores what
 * other test classes share. Reflection reaches the private static connection fields so a test can
 * query rows directly, close a connection or drop an instance.
 */
package com.seltavik.mw.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seltavik.mw.dto.BannerInfo;
import com.seltavik.mw.dto.CrossLink;
import com.seltavik.mw.dto.IntPair;
import com.seltavik.mw.dto.Word;
import com.seltavik.mw.wordBlues.SplashActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The three databases as SplashActivity puts them in place, read through their singletons. The
 * singletons keep their connection for the whole JVM and WordDatabase writes is_used back, so each
 * check first brings the state it needs about through the class's own calls.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	/**
	 * The usage sentence stored for trustworthy; the clue checks expect it word for word in the
	 * hint and with the word blanked in the definitions.
	 */
	private static final String USAGE = "Usage: A trustworthy friend keeps your secrets safe.";

	private Activity context;

	@Before
	public void launch() {
		// Gives every MediaPlayer a 100 ms clip with no preparation delay, so the splash can
		// create its players under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// setup runs the splash through onCreate, which copies the databases and stores
		// extractionPath before any test asks for a database.
		context = Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	@Test
	public void randomWordsStayInTheirRangeAreMarkedUsedAndTheRangeIsReset() throws Exception {
		WordDatabase words = WordDatabase.getInstance(context);
		// The three 11-letter words in the shipped word file; the range checks below expect
		// exactly these.
		Set<String> all = new HashSet<String>(Arrays.asList("magnificent", "resourceful", "trustworthy"));
		// Asking for all words of a length serves them all and marks them used.
		words.getRandomWords(10, 10, 4);
		// Asking for exactly the size of the range must return all three words whatever earlier
		// calls had marked, and afterwards all three carry is_used=1.
		assertEquals(all, names(words.getRandomWords(11, 11, 3)));
		assertEquals(all, used(11));

		// None is left: that range alone is reset, and the one word served is marked again.
		Set<String> one = names(words.getRandomWords(11, 11, 1));
		assertEquals(1, one.size());
		assertEquals(one, used(11));
		// The four 10-letter marks made at the start survive, which shows that the reset touched
		// only length 11.
		assertEquals(4, used(10).size());

		// A range smaller than the number asked gives the whole range after its reset.
		assertEquals(all, names(words.getRandomWords(11, 11, 5)));
		Set<Integer> lengths = new HashSet<Integer>();
		// Asking for 30 words of length 5 to 6 must yield words of both lengths and of no other
		// length; the test compares the set of lengths, not the count.
		for (Word word : words.getRandomWords(5, 6, 30)) {
			lengths.add(word.getWord().length());
		}
		assertEquals(new HashSet<Integer>(Arrays.asList(5, 6)), lengths);
	}

	@Test
	public void clueTextsAreFormattedAndTheWordIsMaskedInItsOwnClue() {
		Word word = null;
		// Five from a three-word range returns the whole range, as the previous test checks, so
		// trustworthy is always among the results.
		for (Word each : WordDatabase.getInstance(context).getRandomWords(11, 11, 5)) {
			if (each.getWord().equals("trustworthy")) {
				word = each;
			}
		}
		// The answer drops the Related sections and keeps the word.
		assertEquals("Synonym: reliable,dependable,honest~Antonym: unreliable,dishonest~" + USAGE
				+ "~Meanings: able to be relied on,honest and truthful~Form: adjective", word.getHint());
		// The prime qualifier folds Related Synonym into the synonyms and hides the word.
		assertEquals(Arrays.asList("Synonym: reliable,dependable,honest", "Synonym: faithful",
				"Antonym: unreliable,dishonest", "Usage: A ____ friend keeps your secrets safe.", "Form: adjective"),
				word.getDefinitions());
		// The premium clue lines repeat the Synonym, Antonym and Meanings lines of the hint, then
		// add a phonetic line that is checked only by its prefix.
		List<String> premium = word.getExamples();
		assertEquals(Arrays.asList("Synonym: reliable,dependable,honest", "Antonym: unreliable,dishonest",
				"Meanings: able to be relied on,honest and truthful"), premium.subList(0, 3));
		assertTrue(premium.get(3).startsWith("Phonetic: /"));
		// The single cross link is row 1018, named reliable, which wordsAndQualifiersAreLookedUp
		// opens next.
		assertEquals(1, word.getCrossLinks().size());
		assertEquals(1018, word.getCrossLinks().get(0).getId());
		assertEquals("reliable", word.getCrossLinks().get(0).getName());
	}

	@Test
	public void wordsAndQualifiersAreLookedUp() {
		WordDatabase words = WordDatabase.getInstance(context);
		// Lookup needs the exact sort name: the prefix trustworth gives null, not a near match.
		Word word = words.getWordBySortName("trustworthy");
		assertEquals("trustworthy", word.getWord());
		// The ~ on both sides shows the usage line is a middle section of the hint, with the word
		// left unmasked.
		assertTrue(word.getHint().contains("~" + USAGE + "~"));
		CrossLink link = word.getCrossLinks().get(0);
		assertEquals(1018, link.getId());
		assertNull(words.getWordBySortName("trustworth"));

		// Element 0 is the qualifier's name and element 1 its sections joined by blank lines; the
		// related word trustworthy stays unmasked here.
		String[] detail = words.getQualifierDetail(link.getId());
		assertEquals("reliable", detail[0]);
		assertEquals("Synonym: dependable,trustworthy,steady\n\nAntonym: unreliable,erratic\n\n"
				+ "Usage: The old car was slow but reliable.\n\nForm: adjective", detail[1]);
		// An id with no qualifier row still gives a two-element array with both entries null, not
		// null itself.
		assertTrue(Arrays.equals(new String[2], words.getQualifierDetail(67)));
	}

	@Test
	public void staticDataMapsKeysToMessagesAndFeaturesToCostAndAttempts() {
		StaticDataDatabase data = StaticDataDatabase.getInstance(context);
		// The @dracoins placeholder comes back unreplaced.
		HashMap<String, String> messages = data.getKeyMessages();
		assertEquals("Wild Card drops one right letter into its place. It costs @dracoins Dracoins.",
				messages.get("wild_card_description_msg"));
		assertEquals("Gained", messages.get("xp_gained"));

		// Four features are stored, each with two ints: wild_card_key maps to 100 and 1, and
		// premium_clue_key has 25 as its first value.
		HashMap<String, IntPair> features = data.getPremiumFeatures();
		assertEquals(4, features.size());
		IntPair wildCard = features.get("wild_card_key");
		assertEquals(100, wildCard.getFirst());
		assertEquals(1, wildCard.getSecond());
		assertEquals(25, features.get("premium_clue_key").getFirst());
	}

	@Test
	public void ebookListsSplitByTierAndADownloadedBookMovesToTheDownloadedList() {
		UserDatabase users = UserDatabase.getInstance(context);
		// Both tier lists hold only books that are not downloaded, and tier codes are compared
		// ignoring case.
		ArrayList<BannerInfo> lite = users.getLiteEbooks();
		ArrayList<BannerInfo> pro = users.getProEbooks();
		assertFalse(lite.isEmpty());
		assertFalse(pro.isEmpty());
		for (BannerInfo book : lite) {
			assertTrue("Lite".equalsIgnoreCase(book.getCode()) && !book.isDownloaded());
		}
		for (BannerInfo book : pro) {
			assertTrue("Pro".equalsIgnoreCase(book.getCode()) && !book.isDownloaded());
		}

		// Other test classes share user.db and may leave books downloaded, so the count is taken
		// before the change.
		int downloaded = users.getDownloadedEbooks().size();
		String title = lite.get(0).getTitle();
		// Marking by title moves the book out of the lite list and into the downloaded list, with
		// its flag set.
		users.markDownloaded(title);
		try {
			assertEquals(lite.size() - 1, users.getLiteEbooks().size());
			assertFalse(titles(users.getLiteEbooks()).contains(title));
			ArrayList<BannerInfo> done = users.getDownloadedEbooks();
			assertEquals(downloaded + 1, done.size());
			assertTrue(titles(done).contains(title));
			for (BannerInfo book : done) {
				assertTrue(book.isDownloaded());
			}
		} finally {
			// user.db stays open for the other test classes: the book is offered again
			ContentValues cv = new ContentValues();
			cv.put("download_status", 0);
			// Setting download_status back to 0 undoes markDownloaded for this title through the
			// public static connection.
			UserDatabase.db.update("ebooks", cv, "book_name = ?", new String[] { title });
		}
	}

	@Test
	public void aDatabaseThatFailedToOpenIsOpenedOnTheNextCall() throws Exception {
		// Mode 0 is Context.MODE_PRIVATE, the same preference file the splash wrote.
		SharedPreferences prefs = context.getSharedPreferences("appPreference", 0);
		String path = prefs.getString("extractionPath", "");
		// Dropping all three singletons makes the next getInstance open the files again, as a new
		// process would.
		forget(WordDatabase.class, "database");
		forget(UserDatabase.class, "db");
		forget(StaticDataDatabase.class, "database");
		// asked for before the extraction path is stored: opening fails
		prefs.edit().remove("extractionPath").commit();
		// These calls find no stored path and must not throw; whatever state they leave has to let
		// the next call open the file.
		WordDatabase.getInstance(context);
		UserDatabase.getInstance(context);
		StaticDataDatabase.getInstance(context);

		prefs.edit().putString("extractionPath", path).commit();
		// With the path stored again, each class must open its file now and return real rows.
		assertEquals("trustworthy", WordDatabase.getInstance(context).getWordBySortName("trustworthy").getWord());
		assertFalse(UserDatabase.getInstance(context).getLiteEbooks().isEmpty());
		assertEquals("Gained", StaticDataDatabase.getInstance(context).getKeyMessages().get("xp_gained"));
	}

	/** Drops a singleton and closes its connection, as in a new process. */
	private static void forget(Class<?> type, String databaseField) throws Exception {
		Field database = type.getDeclaredField(databaseField);
		Field instance = type.getDeclaredField("instance");
		database.setAccessible(true);
		instance.setAccessible(true);
		// Closing before clearing the field keeps the old connection from staying open next to the
		// one the next getInstance creates.
		if (database.get(null) != null) {
			((SQLiteDatabase) database.get(null)).close();
		}
		database.set(null, null);
		instance.set(null, null);
	}

	/** The words of this length marked used in the file WordDatabase has open. */
	private static Set<String> used(int length) throws Exception {
		Field field = WordDatabase.class.getDeclaredField("database");
		field.setAccessible(true);
		// Reads is_used straight through WordDatabase's own connection, so it sees exactly what
		// that class wrote.
		Cursor cursor = ((SQLiteDatabase) field.get(null)).rawQuery(
				"select sort_name from object_master where is_used=1 and length(sort_name)=" + length, null);
		Set<String> names = new HashSet<String>();
		while (cursor.moveToNext()) {
			names.add(cursor.getString(0));
		}
		cursor.close();
		return names;
	}

	private static Set<String> names(ArrayList<Word> words) {
		Set<String> names = new HashSet<String>();
		for (Word word : words) {
			names.add(word.getWord());
		}
		return names;
	}

	private static Set<String> titles(ArrayList<BannerInfo> books) {
		Set<String> titles = new HashSet<String>();
		for (BannerInfo book : books) {
			titles.add(book.getTitle());
		}
		return titles;
	}
}
