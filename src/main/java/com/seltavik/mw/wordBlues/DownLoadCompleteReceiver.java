/*
 * Handles DownloadManager completion broadcasts for the ebook download whose id was saved under
 * "downloadId". On success it shows a toast with the saved ebook name and charges 100 coins for a
 * "Pro" ebook not already downloaded. It then marks the ebook as downloaded in UserDatabase and
 * tells EBooksActivity.listener, so an open ebook screen rebuilds its pager.
 */
package com.seltavik.mw.wordBlues;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.Toast;

import com.seltavik.mw.database.UserDatabase;

public class DownLoadCompleteReceiver extends BroadcastReceiver {
	private SharedPreferences prefs;
	private Context context;
	private String ebookName;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		prefs = context.getSharedPreferences(
				"appPreference", Context.MODE_PRIVATE);

		String action = intent.getAction();
		if (action.equalsIgnoreCase(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			DownloadManager downloadManager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);

			DownloadManager.Query q = new DownloadManager.Query();
			// The query uses the id saved in prefs, not the id carried by the broadcast.
			q.setFilterById(prefs.getLong("downloadId", 0));
			Cursor c = downloadManager.query(q);

			if (c.moveToFirst()) {
				int status = c.getInt(c
						.getColumnIndex(DownloadManager.COLUMN_STATUS));
				if (DownloadManager.STATUS_SUCCESSFUL == status) {

					ebookName = prefs.getString(
							"downloadingEbookName", "");

					String message = "Downloading of " + ebookName
							+ " completes.";
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

					String downloadEbookType = prefs.getString(
							"downloadingEbookType", "");
					// The comparison ignores case, so "pro" is treated as "Pro" here too.
					if (downloadEbookType.equalsIgnoreCase("Pro")
							&& !prefs.getBoolean(
									"isEbookAlreadyDownloaded",
									false)) {

						int preferenceCoinAmount = prefs.getInt("coins", 0);

						// Coins are taken only when more than 100 remain: 150 becomes 50, but
						// exactly 100 stays at 100.
						if (preferenceCoinAmount - 100 > 0) {

							SharedPreferences.Editor editor = prefs.edit();
							editor.putInt("coins", preferenceCoinAmount - 100);
							editor.apply();
						}
					}

					UserDatabase.getInstance(context).markDownloaded(ebookName);

					// The listener is null when no ebook screen is alive; the database update
					// above still happens.
					if (EBooksActivity.listener != null) {
						EBooksActivity.listener.onComplete();
					}
				}
			}
			c.close();
		}
	}
}
