/*
 * Gathers stateless static helpers for the app: crash logging, routing back to the splash screen,
 * page counts, toasts and dialogs, a network check, an array sum, a level clamp, and file download
 * and opening. startDownload and isDownloadInProgress share the "appPreference" SharedPreferences:
 * startDownload stores the DownloadManager id under "downloadId", and isDownloadInProgress queries
 * that id. As a result, a new download is refused while the stored one is paused, pending or
 * running. getStage depends on LevelThresholds.levels for its upper bound.
 */
package com.seltavik.mw.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.seltavik.mw.wordBlues.R;
import com.seltavik.mw.wordBlues.SplashActivity;

import java.io.File;

public class AppUtils {

	/**
	 * Replaces any default handler already installed for all threads, without chaining to it.
	 */
	public static void installCrashLogger(){
		// Global exception handler: only logs the stack trace
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler(){
			@Override
			public void uncaughtException(Thread thread, Throwable throwable){
				throwable.printStackTrace();
			}
		});
	}

	public static void redirectToSplash(Activity context){
		// Only acts when SplashActivity.isAppStarted is 0; otherwise the call does nothing.
		if (SplashActivity.isAppStarted==0) {
			Intent in = new Intent().setClass(context, SplashActivity.class);
			// With CLEAR_TOP, if SplashActivity is already in the task, the activities above it
			// are finished rather than a second copy being stacked on top.
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(in);
		}
	}
	
	// Number of pages of 10 items, at least 1 and at most 250
	public static int toPageCount(int count) {
		int items_per_page = 10;
		int pageCount = 1;
		try {
			// Divides by 10 in floating point and rounds up, e.g. 23 gives 2.3 and then 3, and
			// 3000 gives 300.
			pageCount =  Integer.parseInt(""+((int) Math.ceil(Float.parseFloat(""+count)/Float.parseFloat(items_per_page+""))));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A count of 0 gives 0 pages and is raised to 1, while 300 is cut to 250.
		if(pageCount == 0)
			pageCount = 1;
		else if(pageCount>250)
			pageCount=250;
		
		return pageCount;
	}			
	
	public static synchronized void showToast(final String msg, final Activity parentContext){
		// When org.andengine.f.a_2.a() returns true, the toast is built and shown on the calling
		// thread; otherwise the same steps are posted to the UI thread. The synchronized lock
		// covers only the posting, not the later run.
		if(org.andengine.f.a_2.a()){
			Context context = parentContext.getApplicationContext();
			LayoutInflater inflater = parentContext.getLayoutInflater(); 
			View layout = inflater.inflate(R.layout.toast_custom, null);
			TextView text = (TextView) layout.findViewById(R.id.tv_message);
	        
	        // The view comes from the activity's inflater, but the Toast itself is created with
	        // the application context.
	        Toast toast = new Toast(context);
	        toast.setView(layout);
	        text.setText(msg);
	        toast.setGravity(Gravity.CENTER, 0, 0);
	        toast.setDuration(Toast.LENGTH_SHORT);
	        toast.show();
		}else{
			parentContext.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					Context context = parentContext.getApplicationContext();
					LayoutInflater inflater = parentContext.getLayoutInflater(); 
					View layout = inflater.inflate(R.layout.toast_custom, null);
					TextView text = (TextView) layout.findViewById(R.id.tv_message);
			        
			        Toast toast = new Toast(context);
			        toast.setView(layout);
			        text.setText(msg);
			        toast.setGravity(Gravity.CENTER, 0, 0);
			        toast.setDuration(Toast.LENGTH_SHORT);
			        toast.show();
				}
			});
		}
	}
	
	public static boolean isNetworkAvailable(Context context) {
	    ConnectivityManager cm = 
	        (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

	    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
	    // if no network is available networkInfo will be null
	    // otherwise check if we are connected
	    if (networkInfo != null && networkInfo.isConnected()) {
	        return true;
	    } 
	    return false;
	} 	
	
	/**
	 * A call whose argument is statically typed as Activity binds to the more specific overload
	 * below; both build the same cancelable one-button dialog.
	 */
	public static void showMessageDialog(int message_id, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		builder.setMessage(message_id);
		
		builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int which) {
		      dialog.dismiss();
		   }
		});
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	
	public static void showMessageDialog(int message_id, final Activity parentContext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(parentContext);
		builder.setCancelable(true);
		builder.setMessage(message_id);
		
		builder.setPositiveButton(parentContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int which) {
		      dialog.dismiss();
		   }
		});
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public static void showExitDialog(int message_id, final Activity parentContext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(parentContext);
		// Not cancelable, so back or an outside touch cannot dismiss it; the OK button is the only
		// way out, and it also finishes the activity.
		builder.setCancelable(false);
		builder.setMessage(message_id);
		
		builder.setPositiveButton(parentContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int which) {
		      dialog.dismiss();
		      parentContext.finish();
		   }
		});
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public static void showShortToast(Context context, int messageId){
		Toast.makeText(context, context.getString(messageId), Toast.LENGTH_SHORT).show();
	}

	/**
	 * An empty array returns 0, and a sum past Integer.MAX_VALUE wraps around silently.
	 */
	public static synchronized int sumArray(int[] array){
        int sum = 0;
        int i = 0;
        for(i=0 ;i<array.length;i++)
        	sum = sum + array[i];
        
        return sum;
    }

	// Stage for a player level: the level clamped to 1..LevelThresholds.levels.length
	public static int getStage(int level){
		// levels has 25 entries, so level 30 gives 25, level 0 gives 1 and level 7 stays 7.
		return Math.max(1, Math.min(level, LevelThresholds.levels.length));
	}
	
	public static boolean startDownload(Context context, String url, String name, String fileName, String type, boolean isEbookAlreadyDownloaded){
		
		// At most one tracked download exists at a time, because starting one overwrites the
		// single stored id.
		if(!isDownloadInProgress(context)){
			try {
				SharedPreferences sharedPreferences = context.getSharedPreferences("appPreference", Context.MODE_PRIVATE);
				DownloadManager manager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
				Uri uri = Uri.parse(url);
				DownloadManager.Request request = new DownloadManager.Request(uri);
				request.setDescription("Downloading "+name+".");
				request.setTitle(context.getString(R.string.app_name));
				// A null type places the file directly in the app's external files directory under
				// fileName.
				request.setDestinationInExternalFilesDir(context, null, fileName);
				
				// The returned id is stored so that isDownloadInProgress can later check this
				// exact download; apply() writes the preferences asynchronously.
				long id = manager.enqueue(request);
				
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putLong("downloadId", id);
				editor.putBoolean("isEbookAlreadyDownloaded", isEbookAlreadyDownloaded);
				editor.putString("downloadingEbookType", type);
				editor.putString("downloadingEbookName", name);
				editor.putString("downloadingFileName", fileName);
				editor.apply();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(context, R.string.msg_downloading_progress, Toast.LENGTH_LONG).show();
		}
		return false;
	}
	
	public static boolean isDownloadInProgress(Context context){
		
		boolean isDownloading = false;
		SharedPreferences sharedPreferences = context.getSharedPreferences("appPreference", Context.MODE_PRIVATE);
		
		try {
			final DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
	        DownloadManager.Query query = new DownloadManager.Query();
	        // When no id was ever stored, the query filters on 0.
	        long downloadId = sharedPreferences.getLong("downloadId", 0);
	        query.setFilterById(downloadId);
	        Cursor cursor = downloadManager.query(query);
	        
     
           if(cursor.moveToFirst()) {
                int colIndex=cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                // Only paused, pending or running counts as in progress; successful, failed and
                // vanished downloads let a new one start.
                if(DownloadManager.STATUS_PAUSED==cursor.getInt(colIndex) || DownloadManager.STATUS_PENDING==cursor.getInt(colIndex) || DownloadManager.STATUS_RUNNING==cursor.getInt(colIndex))
                {
                    isDownloading = true;
                }
                else
                {
                	isDownloading = false;
                }
            } else {
            	isDownloading = false;
            }
           cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
        return isDownloading;
    }
	
	public static Intent buildOpenFileIntent(String filePath, Context context){

		// Takes the text after the last dot, e.g. "/x/book.pdf" gives "pdf" and MIME type
		// "application/pdf"; with no dot, lastIndexOf is -1 and the whole path is used.
		String extension = filePath.substring(filePath.lastIndexOf(".")+1,filePath.length());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// getUriForFile throws IllegalArgumentException unless a FileProvider with authority
		// package name plus ".files" covers the file's directory.
		intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".files", new File(filePath)), "application/"+extension);
		// The viewer activity is not kept in the back stack once the user leaves it; it may read the file.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return intent;
	}
	
}
