/*
 * Answers the location-settings dialog. Either choice finishes the launcher activity, and the
 * positive one first opens the system location settings screen.
 */
package com.renvovia.quench;

import android.content.Intent;
import android.provider.Settings;

import com.renvovia.quench.support.DialogActionListener;

final class LauncherLocationSettingsListener implements DialogActionListener {
  final LauncherActivity activity;

  LauncherLocationSettingsListener( final LauncherActivity activity ) {
    this.activity = activity;
  }

  @Override
  public final void onPositive() {
    Intent intent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
    activity.startActivity( intent ); 
    // Finishing means the user comes back from settings to whatever was below, not to this
    // activity.
    activity.finish();
  }

  @Override
  public final void onNegative() {
    
    activity.finish();
  }
}
