/*
 * Shows a help list of power-up icons, labels and descriptions, with each description's coin cost
 * filled in from Home's power-up data. When the app has not been started, onCreate sends the user
 * to the splash screen instead. Otherwise it loads translated text through lookupString, replaces
 * the "@dracoins" token with each power-up's cost, and passes three parallel arrays to
 * HelpItemAdapter. The static activeInstance points at the open instance until finish(). onStart
 * and onStop send analytics events.
 */
package com.seltavik.mw.wordBlues;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ListView;

import com.seltavik.mw.adapter.HelpItemAdapter;
import com.seltavik.mw.util.AppUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LegendActivity extends BannerAdActivity {

	@Override
	protected void attachBaseContext(Context newBase){
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
	
    private ListView helpList;
    private HelpItemAdapter helpAdapter;
    public static Context activeInstance;
    private Home home;
    /**
     * iconDrawableIds, iconLabelIds and descriptions are parallel: index i of each describes the
     * same item, and all three hold five entries.
     */
    int[] iconDrawableIds = new int[] { R.drawable.premium_clue, R.drawable.remove_a_row,R.drawable.reveal, R.drawable.wildcard, R.drawable.dracoins_bg };
    int[] iconLabelIds = new int[] {R.string.premiumClueIcon,R.string.removeRowIcon,R.string.revealIcon,R.string.wildcardIcon, R.string.draCionsIcon };
    String[] descriptions;
    
    public LegendActivity(){
    	// Five empty placeholders keep descriptions the same length as the icon arrays until
    	// onCreate fills them.
    	descriptions=new String[]{"", "", "","","" };
    
    }
    
    /**
     * Looks up a resource's string text in Home.stringTable. Any exception, such as the map not
     * being loaded, yields an empty string.
     */
    public String lookupString(int key){
        String str;
        try {
			// getString(key) turns the resource id into its text, and that text is the key into
			// Home.stringTable.
			str = Home.stringTable.get(getString(key));
		} catch (Exception e) {
			e.printStackTrace();
			str = "";
		}
        return str;
    }
    
    
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppUtils.installCrashLogger();
        // If the app has not started through the splash screen, this redirects there and returns
        // before Home.appContext is read.
        if(SplashActivity.isAppStarted == 0) {
        	AppUtils.redirectToSplash(this);
        	finish();
        	return;
        }
        // activeInstance is set only after the redirect check, so an instance that is sent to the
        // splash screen never becomes activeInstance.
        activeInstance = this;
        setContentView(R.layout.activity_help);
        home = (Home)Home.appContext;
        
        //put actual costs in descriptions
        
        descriptions[0] = lookupString(R.string.premium_clue_description_msg).replace("@dracoins", ""+home.getPowerUp(R.string.premium_clue_key).getFirst());
        descriptions[1] = lookupString(R.string.remove_row_description_msg).replace("@dracoins", ""+home.getPowerUp(R.string.remove_row_key).getFirst());
        descriptions[2] = lookupString(R.string.reveal_description_msg).replace("@dracoins", ""+home.getPowerUp(R.string.reveal_key).getFirst());
        descriptions[3] = lookupString(R.string.wild_card_description_msg).replace("@dracoins", ""+home.getPowerUp(R.string.wild_card_key).getFirst());
        // The coin description is shown as loaded, with no cost substitution.
        descriptions[4] = lookupString(R.string.dracoin_description_msg);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        helpList = (ListView)findViewById(R.id.helpList);
        helpAdapter = new HelpItemAdapter(this, iconDrawableIds, iconLabelIds, descriptions);
        helpList.setAdapter(helpAdapter);
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // Clears the list, adapter and icon arrays. descriptions is left as it is.
        helpList = null;
        helpAdapter = null;
        iconLabelIds = null;
        iconDrawableIds = null;
    }

    /**
     * activeInstance is cleared only when finish() is called, not when the system destroys the
     * activity.
     */
    public void finish()
    {
        super.finish();
        activeInstance = null;
    }
    
    @Override
	protected void onStart() {
		super.onStart();
		// Failures while logging are caught and printed, so an analytics error does not stop the
		// activity from starting.
		try {
			com.seltavik.mw.database.AppUtils.getInstance(this).logEvent(getString(R.string.legend));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    @Override
	protected void onStop() {
		super.onStop();
		// Screen tracking happens on stop and is also wrapped, so a failure there does not
		// interrupt the stop.
		try {
			com.seltavik.mw.database.AppUtils.getInstance(this).trackScreen(getString(R.string.legend));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
