/*
 * Robolectric tests of the e-book shelf, reached from Home through the settings screen and its
 * card at position 5. A JDK HttpServer on a free local port plays the e-book service.
 * /ebookdownload answers with a JSON URL that points either at the list or at a book file, and
 * every other path returns an XML list of two Pro books, one of them with a fresh title. The
 * server logs every request except thumbnails so the tests can count refreshes. Background loading
 * is awaited with waitFor.
 */
package com.seltavik.mw.wordBlues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.seltavik.mw.database.UserDatabase;
import com.seltavik.mw.dto.BannerInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The e-book shelf from the settings card: the list from user.db refreshed from the e-book service (a plain
 * local HTTP server here), a Pro book fetched through DownloadManager and completed by DownLoadCompleteReceiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EbooksTest {

	private HttpServer server;
	private String base;
	/**
	 * Paths with their query strings, in the order the server received them, thumbnails excluded.
	 */
	private final List<String> requests = new ArrayList<>();
	/** a title no earlier test stored (user.db is opened once per JVM) */
	private final String newBook = "Kidnapped " + System.nanoTime();

	@Before
	public void startService() throws Exception {
		// Port 0 lets the system pick a free port, and base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		server.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			// Which thumbnails get fetched depends on which rows are drawn, so leaving them out
			// keeps the request counts steady.
			if (!exchange.getRequestURI().getPath().startsWith("/thumbs/")) {
				requests.add(exchange.getRequestURI().getPath() + (query == null ? "" : "?" + query));
			}
			if (exchange.getRequestURI().getPath().equals("/ebookdownload")) {
				// A query with format=xml gets base/ebooks.xml; any other gets books/ plus the raw
				// text after bookname=, so bookname=kidnapped%201886.epub gives
				// base/books/kidnapped%201886.epub with the encoding kept.
				reply(exchange, query.contains("format=xml") ? "{\"URL\":\"" + base + "ebooks.xml\"}"
						: "{\"URL\":\"" + base + "books/" + query.substring(query.indexOf("bookname=") + 9) + "\"}");
			} else {
				// Every other path, ebooks.xml included, serves the same two-book list.
				reply(exchange, "<wr>" + book("Moby Dick", "moby_dick.epub", "Pro")
						+ book(newBook, "kidnapped 1886.epub", "Pro") + "</wr>");
			}
		});
		server.start();
	}

	@After
	public void stopService() {
		// stop(0) closes the server at once, without waiting for open exchanges.
		server.stop(0);
	}

	@Test
	public void proBookIsListedDownloadedChargedAndOpened() throws Exception {
		Home home = AppRun.start();
		// Points the app at the local server and gives it 500 coins, from which the Pro book below
		// takes 100.
		home.prefs.edit().putString("ebookServiceUrl", base).putInt("coins", 500).commit();
		int storedBefore = UserDatabase.getInstance(home).getEbookCount();

		EBooksActivity shelf = openShelf(home);
		// one new book from the service; the book already in user.db is not stored twice
		assertEquals(storedBefore + 1, UserDatabase.getInstance(home).getEbookCount());
		// The pager holds three pages; page 2 is the one that later lists the downloaded book.
		assertEquals(3, shelf.<ViewPager>findViewById(R.id.pager).getAdapter().getCount());
		// A book already stored shows the get label, while the new Pro book shows use_coins.
		assertEquals(shelf.getString(R.string.get), buttonOf(shelf, "Pride and Prejudice").getText().toString());

		Button get = buttonOf(shelf, newBook);
		assertEquals(shelf.getString(R.string.use_coins), get.getText().toString());
		get.performClick();
		ShadowDownloadManager downloads = shadowOf((DownloadManager) shelf.getSystemService(Context.DOWNLOAD_SERVICE));
		// The toast only comes after the lookup against the local server has returned, hence
		// waitFor rather than a fixed idle.
		waitFor(() -> ("Downloading of " + newBook + " starts.").equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, downloads.getRequestCount());
		SharedPreferences prefs = home.prefs;
		// The app keeps the DownloadManager id in its preferences, and the completion broadcast
		// below carries that same id.
		long id = prefs.getLong("downloadId", -1);
		DownloadManager.Request request = downloads.getRequest(id);
		// the whole file name reaches the service and is kept for the finished download
		assertEquals(base + "books/kidnapped%201886.epub", shadowOf(request).getUri().toString());
		assertEquals("kidnapped 1886.epub", prefs.getString("downloadingFileName", ""));

		// the system finishes the download and tells the app
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// Robolectric's DownloadManager fetches nothing, so the test writes the file where the app
		// expects it: extractionPath plus the kept file name.
		File file = new File(prefs.getString("extractionPath", "") + "kidnapped 1886.epub");
		try (OutputStream out = new FileOutputStream(file)) {
			out.write("epub".getBytes());
		}
		// The broadcast is addressed to this package and carries the download id so that the app's
		// receiver handles it.
		home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(home.getPackageName())
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		AppRun.idle(1);
		assertEquals("Downloading of " + newBook + " completes.", ShadowToast.getTextOfLatestToast());
		// After completion 400 of the 500 coins remain, so this Pro book cost 100.
		assertEquals(400, prefs.getInt("coins", 0));
		assertTrue(titles(UserDatabase.getInstance(home).getDownloadedEbooks()).contains(newBook));

		// The downloaded book's row on page 2 exists only after the pager moves there and the
		// looper runs.
		shelf.<ViewPager>findViewById(R.id.pager).setCurrentItem(2);
		AppRun.idle(1);
		Button open = buttonOf(shelf, newBook);
		assertEquals(shelf.getString(R.string.open), open.getText().toString());
		open.performClick();
		Intent reader = shadowOf(shelf).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, reader.getAction());
		// The reader intent's URI must resolve to the file written above, shown by its size
		// matching the file's length.
		assertEquals(file.length(), shelf.getContentResolver().openFileDescriptor(reader.getData(), "r").getStatSize());
		assertEquals("application/epub", reader.getType());
	}

	@Test
	public void listIsRefreshedOnlyAfterAWeekAndWithoutDoubles() throws Exception {
		Home home = AppRun.start();
		// With the last update set to now, opening the shelf sends no request to the service.
		home.prefs.edit().putString("ebookServiceUrl", base).putLong("eBookLastUpdateTime", System.currentTimeMillis()).commit();
		openShelf(home);
		assertTrue(requests.isEmpty());

		// Eight days back is past the one-week limit, so one refresh makes two requests: the list
		// location, then the list.
		home.prefs.edit().putLong("eBookLastUpdateTime", System.currentTimeMillis() - 8L * 24 * 3600 * 1000).commit();
		openShelf(home);
		int stored = UserDatabase.getInstance(home).getEbookCount();
		assertEquals(2, requests.size());
		// 0 also counts as long ago; the same two books arrive again, and the stored count must
		// not grow.
		home.prefs.edit().putLong("eBookLastUpdateTime", 0).commit();
		openShelf(home);
		assertEquals(4, requests.size());
		assertEquals(stored, UserDatabase.getInstance(home).getEbookCount());
	}

	@Test
	public void proBookWithTooFewCoinsOffersFreeCoins() throws Exception {
		Home home = AppRun.start();
		// With only 100 coins, the tap on the Pro book opens FreeCoinDialog instead of queuing a
		// download.
		home.prefs.edit().putString("ebookServiceUrl", base).putInt("coins", 100).commit();
		EBooksActivity shelf = openShelf(home);
		buttonOf(shelf, "Moby Dick").performClick();
		AppRun.idle(1);
		Intent next = shadowOf(shelf).getNextStartedActivity();
		assertEquals(FreeCoinDialog.class.getName(), next.getComponent().getClassName());
		assertEquals(0, shadowOf((DownloadManager) shelf.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
	}

	/** Home's settings button, then the e-books card; waits for the list loader. */
	private EBooksActivity openShelf(Home home) {
		Activity settings = AppRun.openSettings(home);
		// Position 5 is the e-books card in SettingsActivity's switch.
		AppRun.tapSettingsCard(settings, 5);
		EBooksActivity shelf = (EBooksActivity) AppRun.open(settings);
		// The pager's adapter is set only after the list loader has finished, which makes it the
		// signal to wait for.
		waitFor(() -> shelf.<ViewPager>findViewById(R.id.pager).getAdapter() != null);
		AppRun.idle(1);
		return shelf;
	}

	/** Runs the main looper until the background work has done what is asked. */
	private static void waitFor(BooleanSupplier done) {
		// Up to 200 rounds of 50 ms looper time plus 25 ms of real sleep, about 5 s of wall time,
		// so background threads can progress while their posted results run; the final assert
		// fails if the condition never held.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		assertTrue(done.getAsBoolean());
	}

	private static Button buttonOf(Activity shelf, String title) {
		// Checks only rows that are attached as children on the pages the pager has built, so a
		// row that is not drawn is not found.
		ViewGroup pager = shelf.findViewById(R.id.pager);
		for (int p = 0; p < pager.getChildCount(); p++) {
			RecyclerView list = pager.getChildAt(p).findViewById(R.id.rv_ebooks);
			for (int r = 0; list != null && r < list.getChildCount(); r++) {
				View row = list.getChildAt(r);
				if (title.equals(((TextView) row.findViewById(R.id.tv_ebook_name)).getText().toString())) {
					return row.findViewById(R.id.btn_get);
				}
			}
		}
		throw new AssertionError("no row for " + title);
	}

	private static List<String> titles(List<BannerInfo> books) {
		List<String> titles = new ArrayList<>();
		for (BannerInfo book : books) {
			titles.add(book.getTitle());
		}
		return titles;
	}

	private String book(String title, String file, String type) {
		// tier and type both get the given value, and the thumbnail path lies under thumbs/, which
		// the request log skips.
		return "<book book_name=\"" + title + "\" category=\"Fiction\" description=\"A tale.\" file_name=\"" + file
				+ "\" format=\"epub\" from_date=\"2015-01-01\" sub_category=\"Adventure\" thumbnail=\"" + base
				+ "thumbs/" + file + ".png\" tier=\"" + type + "\" to_date=\"2030-12-31\" type=\"" + type + "\"></book>";
	}

	private static void reply(HttpExchange exchange, String body) throws java.io.IOException {
		byte[] bytes = body.getBytes("UTF-8");
		// The exact byte length is sent as the content length before the body is written.
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
