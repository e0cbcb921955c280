/*
 * Sets up the application process. attachBaseContext installs MultiDex before later code loads
 * classes from secondary dex files. onCreate sets Calligraphy's default font, initialises the
 * Facebook SDK and activates its app event logging.
 */
package com.seltavik.mw.wordBlues;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class ExampleApplication extends Application {
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// A font setup failure is only printed, so the app still starts, just without the custom
		// default font.
		try{
			CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
	        .setDefaultFontPath(getString(R.string.app_font_file_name))
	        .setFontAttrId(R.attr.fontPath)
	        .build());
		}catch(Exception e){
			e.printStackTrace();
		}

		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
	}
}
