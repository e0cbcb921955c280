/*
 * Shows the ebook catalogue in a pager and refreshes the local ebook table from a web service when
 * it is empty or a week old. BookListLoader runs the refresh off the UI thread. The service, at
 * the "ebookServiceUrl" preference or the resource default, returns JSON whose "URL" points to an
 * XML list. That list is parsed into BannerInfo objects, stored in UserDatabase, and the refresh
 * time is recorded. Afterwards the pager gets an EbookPagerAdapter, or an exit dialog appears when
 * no ebooks exist. The activity registers as the static listener so DownLoadCompleteReceiver can
 * rebuild the pager after a download.
 */
package com.seltavik.mw.wordBlues;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.seltavik.mw.adapter.EbookPagerAdapter;
import com.seltavik.mw.callback.CompletionCallback;
import com.seltavik.mw.database.HttpClient;
import com.seltavik.mw.database.UserDatabase;
import com.seltavik.mw.dto.BannerInfo;
import com.seltavik.mw.util.AppUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Class to show Ebook Details and Allow user to download book and read them
 */
public class EBooksActivity extends BannerAdActivity implements
		CompletionCallback {

	/**
	 * It is set in onCreate and cleared in onDestroy only if it still points here, so a newer
	 * instance's registration survives an older one's destruction.
	 */
	public static CompletionCallback listener;
	private ProgressBar progressBar;
	private ViewPager pager;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppUtils.installCrashLogger();

		if (SplashActivity.isAppStarted == 0) {
			AppUtils.redirectToSplash(this);
			finish();
		} else {

			setContentView(R.layout.activity_ebook);
			listener = this;
			pager = (ViewPager) findViewById(R.id.pager);
			progressBar = (ProgressBar) findViewById(R.id.pb_ebooks);
			prefs = getSharedPreferences("appPreference", MODE_PRIVATE);

			new BookListLoader().execute();
		}
	}

	@Override
	public void onComplete() {
		// A fresh adapter rebuilds the pages from the database, so the just-finished download
		// shows as downloaded.
		pager.setAdapter(new EbookPagerAdapter(this));
	}

	/**
	 * Runs from doInBackground because it performs blocking network calls.
	 */
	private void refreshEbookList() {

		long lastUpdateTime = prefs.getLong("eBookLastUpdateTime", 0l);
		long currentTimeMillis = System.currentTimeMillis();

		// Refreshes when at least a week (604,800,000 ms) has passed since the last update, or
		// when no ebooks are stored; the default time of 0 makes the first run refresh.
		if (currentTimeMillis >= lastUpdateTime + DateUtils.WEEK_IN_MILLIS
				|| UserDatabase.getInstance(EBooksActivity.this).getEbookCount() == 0) {
			if (AppUtils.isNetworkAvailable(EBooksActivity.this)) {
				String result = "", listUrl = "", responseXml = "";
				HttpClient httpClient = new HttpClient();

				StringBuilder query = new StringBuilder();

				String downloadFormat = "epub";

				if ("pdf".equalsIgnoreCase(downloadFormat)) {
					query.append("token=YOUR_API_TOKEN");
					query.append("&format=xml");
					query.append("&bookname=");
					query.append("ebooks-");
					query.append(downloadFormat);
					query.append("-xml");
				} else {
					// epub download
					query.append("token=YOUR_API_TOKEN");
					query.append("&format=xml");
					query.append("&bookname=");
					query.append("ebooks");
					query.append("-xml");
				}
				try {
					// A failed request only prints the exception, leaving result empty so nothing
					// below runs.
					result = httpClient.get(prefs.getString("ebookServiceUrl", getString(R.string.ebook_service_url)) + "ebookdownload?"
							+ query.toString());

					Log.d("result : ", result);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// The refresh time is saved only after a non-empty service reply, so a failed
				// fetch is retried on the next visit.
				if (!result.equals("")) {
					try {
						JSONObject json = new JSONObject(result);
						listUrl = json.getString("URL");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					responseXml = httpClient.get(listUrl);
					Log.d("list xml : ", responseXml);
					parseBookList(responseXml, this);

					editor = prefs.edit();
					editor.putLong("eBookLastUpdateTime", currentTimeMillis);
					editor.apply();
				}
			}
		}
	}

	/**
	 * Reads attributes of each book element by position, so their order must be: title, subtitle,
	 * description, message, footer, button text, action URL, thumbnail URL, tier, link, code. The
	 * list starts at a "wr" element, and books are added at their closing tags. After a parse
	 * error, books read so far are still inserted.
	 */
	private void parseBookList(String response, Context context) {

		BannerInfo banner = null;
		ArrayList<BannerInfo> books = null;
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance()
					.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(new StringReader(response));

			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {

				switch (event) {
				case XmlPullParser.START_TAG:

					String name = parser.getName();

					// Another "wr" element starts a fresh list, dropping the books collected
					// before it.
					if (name.equals("wr")) {

						books = new ArrayList<>();
					} else if (books != null
							&& name.equals("book")) {

						banner = new BannerInfo();
						banner.setTitle(parser.getAttributeValue(0));
						banner.setSubtitle(parser.getAttributeValue(1));
						banner.setDescription(parser.getAttributeValue(2));
						banner.setMessage(parser.getAttributeValue(3));
						banner.setFooter(parser.getAttributeValue(4));
						banner.setButtonText(parser.getAttributeValue(5));
						banner.setActionUrl(parser.getAttributeValue(6));
						banner.setThumbnailUrl(parser.getAttributeValue(7));
						banner.setTier(parser.getAttributeValue(8));
						banner.setLink(parser.getAttributeValue(9));
						banner.setCode(parser.getAttributeValue(10));
						banner.setDownloaded(false);
					}
					break;

				case XmlPullParser.END_TAG:
					// The end tag is matched ignoring case, while the start tag must be exactly
					// "book".
					if (parser.getName().equalsIgnoreCase("book")
							&& banner != null) {
						books.add(banner);
						banner = null;
					}
					break;

				default:
					break;
				}
				event = parser.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (books != null) {
			UserDatabase.getInstance(context).insertEbooks(books);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			com.seltavik.mw.database.AppUtils.getInstance(this).logEvent(
					getString(R.string.ebooks_activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (listener == this)
			listener = null;
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			com.seltavik.mw.database.AppUtils.getInstance(this).trackScreen(
					getString(R.string.ebooks_activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the progress bar, refreshes the catalogue in the background, then on the UI thread
	 * either fills the pager or reports that no items exist.
	 */
	public class BookListLoader extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			return loadBooksInBackground(params);
		}

		protected Void loadBooksInBackground(Void... args) {
			// Load the shelf files
			refreshEbookList();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			showResult(result);
		}

		protected void showResult(Void result) {
			super.onPostExecute(result);
			// The count is taken after the refresh, so a first launch with no network and an empty
			// table reaches the exit dialog.
			if (UserDatabase.getInstance(EBooksActivity.this).getEbookCount() == 0) {
				AppUtils.showExitDialog(R.string.no_item, EBooksActivity.this);
				this.cancel(true);
			} else
				pager.setAdapter(new EbookPagerAdapter(EBooksActivity.this));

			progressBar.setVisibility(View.INVISIBLE);
		}
	}
}
