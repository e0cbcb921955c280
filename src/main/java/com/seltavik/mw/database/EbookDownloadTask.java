package com.seltavik.mw.database;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.seltavik.mw.dto.BannerInfo;
import com.seltavik.mw.util.AppUtils;
import com.seltavik.mw.wordBlues.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request runs off the UI thread. The toast in onPostExecute runs on the UI thread afterwards,
 * only if a download was started.
 */
public class EbookDownloadTask extends AsyncTask<Void, Void, Void> {

	 private Context context;
	 private BannerInfo ebook;
	 private boolean started;
	 public EbookDownloadTask(Context context,BannerInfo banner){
	      this.context=context;
	      this.ebook=banner;
	      
	    }
	    // Where the Background Thread does all of the work
	    @Override
	    protected Void doInBackground(Void... params) {
	    	startDownload();
	    	 return null;
	    }

	    @Override
	    protected void onPostExecute(Void result) {
	        super.onPostExecute(result);
	        if (!started) return;
	        Toast.makeText(context, "Downloading of "+ebook.getTitle()+" starts.", Toast.LENGTH_SHORT).show();
	    }
	    
	    private void startDownload() {
			String url = context.getSharedPreferences("appPreference", Context.MODE_PRIVATE)
					.getString("ebookServiceUrl", context.getString(R.string.ebook_service_url)) + "ebookdownload";
			// Does nothing at all when no network is available.
			if (AppUtils.isNetworkAvailable(context)) {
				HttpClient httpClient = new HttpClient();
				String param = "token="
						+ "YOUR_API_TOKEN"
						+ "&format=epub" + "&bookname=" + Uri.encode(ebook.getMessage());
				String result = "";
				try {
					result = httpClient.get(url + "?" + param);
					Log.d("result : ", result);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// An empty result means the request threw or returned nothing; then no download is
				// attempted.
				if (!result.equals("")) {
					// Download eBook

					String downloadUrl = "";

					JSONObject jObject;
					try {
						jObject = new JSONObject(result);
						// If the JSON cannot be parsed, downloadUrl stays empty and is still passed to
						// startDownload.
						downloadUrl = jObject.getString("URL");

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Checked again because the network may have dropped during the request.
					if (AppUtils.isNetworkAvailable(context)) {
						try {

							started = AppUtils.startDownload(context, downloadUrl, ebook.getTitle(), ebook.getMessage(),ebook.getCode(),ebook.isDownloaded());
						} catch (Exception error) {

						}
					} else {

						AppUtils.showShortToast(context, R.string.msg_no_network);
					}

				}
			}
		
	}
}
