/*
 * Static helpers for an Android game screen: a connectivity check that can show a short centered
 * toast, word capitalizing, pixel sizing, toasts, the top task's package name, an XP level-up step
 * stored in the "appPreference" SharedPreferences, and a view's position summed up its parent
 * chain. The analytics methods are instance methods and use the static FirebaseAnalytics that only
 * getInstance sets, so getInstance must run first. Otherwise analytics is null, and the
 * NullPointerException inside each logging method is caught and printed.
 */
package com.seltavik.mw.database;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.seltavik.mw.wordBlues.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class AppUtils {
	/**
	 * Shared by every checkLevelUp call, which reassigns both fields each time before using them.
	 */
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor prefsEditor;
	/**
	 * Set only when the singleton is first created. A later getInstance with another context keeps
	 * the first context's analytics.
	 */
	private static FirebaseAnalytics analytics;
	private static AppUtils instance = null;
	public static int counter = 0;

	private AppUtils() {
		// Private as this is singleton
	}

	public static AppUtils getInstance(Context appContext) {
		if (instance == null) {
			instance = new AppUtils();
			analytics = FirebaseAnalytics.getInstance(appContext);
		}
		return instance;
	}

	/**
	 * Returns true only if an active network exists and reports connected, and false otherwise or
	 * if any exception is thrown. When showError is set, a null or blank errorMessage falls back
	 * to R.string.net_error_msg.
	 */
	public static Boolean checkNetworkConnection(Context mContext,
			Boolean showError, String errorMessage) {
		Boolean bReturn = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.isConnected()) {
				bReturn = true;
			} else {
				if (showError) {
					if (errorMessage == null || errorMessage.trim().equals("")) {
						final Toast networkErrorToast = Toast.makeText(mContext, R.string.net_error_msg, Toast.LENGTH_LONG);
						networkErrorToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						networkErrorToast.show();
			            // The LENGTH_LONG toast is cancelled after 1000 ms, so it stays up for
			            // about one second. new Handler() binds to the calling thread's Looper, so
			            // this must run on a thread that has one.
			            new Handler().postDelayed(new Runnable() {
			                  @Override 
			                  public void run() {
			                      networkErrorToast.cancel(); 
			                  }
			             }, 1000);
						
						
					} else {
						final Toast networkErrorToast = Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG);
						networkErrorToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						networkErrorToast.show();
			            new Handler().postDelayed(new Runnable() {
			                  @Override 
			                  public void run() {
			                	  networkErrorToast.cancel(); 
			                  }
			             }, 1000);
					}
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bReturn;
	}

	/**
	 * StringTokenizer skips empty tokens, so runs of delimiters collapse. Each token gets an
	 * upper-case first letter and a lower-case rest, and is followed by one space. For example,
	 * "hELLO  wORLD" with " " gives "Hello World " with a trailing space, and empty input gives
	 * "".
	 */
	public static String capitalizeWords(String actionTxt, String delimeter) {
		StringTokenizer st = new StringTokenizer(actionTxt, delimeter);
		String capsTxt = "";
		while (st.hasMoreElements()) {
			String str = st.nextElement().toString();
			capsTxt += String.valueOf(str.charAt(0)).toUpperCase(Locale.US)
					+ str.substring(1, str.length()).toLowerCase(Locale.US)
					+ " ";
		}

		return capsTxt;

	}

	/**
	 * Spaces become underscores before logging, so "level up" is logged as "level_up" with an
	 * empty parameter bundle.
	 */
	public void logEvent(String event) {
		
		try {
			Bundle bundle=new Bundle();
			analytics.logEvent(event.replaceAll(" ", "_"),bundle);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	public void logEventQuietly(String event) {
		
		
		try {
			Bundle bundle=new Bundle();
			analytics.logEvent(event.replaceAll(" ", "_"),bundle);

		} catch (Exception ex) {
			
			try {
				ex.printStackTrace();
			}catch(Exception e) {
				e.printStackTrace();
			}

		}

	}
	
	
	/**
	 * The id is sent as both ITEM_ID and CONTENT_TYPE.
	 */
	public void logSelectContent(String id, String name) {

		try {
			Bundle bundle=new Bundle();
			bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
			bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
			bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, id);
			analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
			
			

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	public void trackScreen( String screenName) {

		

	}
	
	/**
	 * Integer division happens before scaling. With 1080 px and rowCount 4: 270 * 1.15 = 310.5,
	 * truncated to 310.
	 */
	public static int getScaledWidth(Activity act, int rowCount) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return (int) (1.15*(dm.widthPixels / rowCount));
	}
	
	/**
	 * Scales by densityDpi / 160, so 24 dp at 480 dpi gives 72 px.
	 */
	public static float dpToPixels(float dp, Context context) 
	{
		int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
	    float px = dp * (densityDpi / 160f);
	    return px;
	}
	
	public static void showCenteredToast(String toastMsg, Context mContext) {
		final Toast msgToast = Toast.makeText(mContext, toastMsg, Toast.LENGTH_LONG);
		msgToast.setGravity(Gravity.CENTER, 0, 0);
		msgToast.show();
	}
	
	/**
	 * Gets the package name of the current top activity.
	 */
	public static String getTopPackageName(Context context){
	    String topPackageName ;

	    ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

	    // Asks for at most one task and reads the first entry as the top one.
	    List< ActivityManager.RunningTaskInfo > runningTaskInfo = mActivityManager.getRunningTasks(1);

	    ComponentName topActivity = runningTaskInfo.get(0).topActivity;
	    topPackageName =  topActivity.getPackageName();

	    return topPackageName;
	}
	
	/**
	 * Level L needs 120 + 100*(L-1) XP (120 for level 1, 320 for level 3). On reaching it, the
	 * level goes up by one and the surplus carries over. Only one level is gained per call: level
	 * 1 with 350 XP becomes level 2 with 230 XP, and a second call would raise it again because
	 * level 2 needs 220.
	 */
	public static synchronized void checkLevelUp(Context context)
	{
		prefs = context.getSharedPreferences("appPreference",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		try {
			int xpNeededForCurrentLevel = 120 + 100*(prefs.getInt("currentLevel", 1)-1);
			int xpPoints = prefs.getInt("xp_points", 0);
			if (xpPoints >= xpNeededForCurrentLevel) {
				prefsEditor.putInt("currentLevel",prefs.getInt("currentLevel", 1) + 1);
				prefsEditor.putInt("xp_points",xpPoints -xpNeededForCurrentLevel);
				prefsEditor.commit();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
    /**
     * Adds getLeft of the view and of each ancestor until the parent is the root view. A null view
     * contributes 0.
     */
    public static int getAbsoluteLeft(View myView) {
        if (myView != null) {
            if (myView.getParent() == myView.getRootView())
                return myView.getLeft();
            else
                return myView.getLeft()
                        + getAbsoluteLeft((ViewGroup) myView.getParent());
        } else
            return 0;
    }

    /**
     * Same walk as getAbsoluteLeft, summing getTop.
     */
    public static int getAbsoluteTop(View myView) {
        if (null != myView) {
            if (myView.getParent() == myView.getRootView())
                return myView.getTop();
            else
                return myView.getTop()
                        + getAbsoluteTop((ViewGroup) myView.getParent());
        } else
            return 0;
    }
}
