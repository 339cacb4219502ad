/*
 * Base for the app's fragment activities. onCreate loads a magnify animation, gets the system
 * location service and opens the app's private SharedPreferences with a single editor that is
 * shared. isNetworkAvailable reports whether there is a connection. Subclasses must call
 * super.onCreate before they touch these fields, which are null until then.
 */
package com.renvovia.quench.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.renvovia.quench.R;

public abstract class BaseFragmentActivity extends FragmentActivity {

    protected SharedPreferences preferences;
    /**
     * Edits made through this one editor reach the stored preferences only after the editor is
     * committed or applied.
     */
    public SharedPreferences.Editor preferencesEditor;
    
    protected LocationManager locationManager;
    
    public CustomMainViewPager mainViewPager;
    protected PagerFragmentAdapter pagerAdapter;
    
    Animation animation;
    
    /**
     * Returns false when there is no active network, when that network is not connected, or when
     * any exception is thrown during the check.
     */
    public final boolean isNetworkAvailable() {
    	boolean isNetworkAvailable = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager.getActiveNetworkInfo() != null) {
                isNetworkAvailable = manager.getActiveNetworkInfo().isConnected();
            }
        } catch(Exception ex) { }
        return isNetworkAvailable;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	animation = AnimationUtils.loadAnimation(this, R.anim.magnify);
    	
    	locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
    	preferences = getSharedPreferences(getString(R.string.preferences_name), Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
    }
    
}
