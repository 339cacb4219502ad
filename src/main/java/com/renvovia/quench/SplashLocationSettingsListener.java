/*
 * Answers the splash's location-provider dialog. Settings opens the system location settings and
 * then finishes the splash, and cancel finishes it right away.
 */
package com.renvovia.quench;

import android.content.Intent;
import android.provider.Settings;

import com.renvovia.quench.support.DialogActionListener;

final class SplashLocationSettingsListener implements DialogActionListener {
  final Splash splash;

  SplashLocationSettingsListener( final Splash splash ) {
    this.splash = splash;
  }

  @Override
  public final void onPositive() {
    Intent intent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
    splash.startActivity( intent ); 
    // The splash is not kept, so the user must relaunch after enabling a provider.
    splash.finish();
  }

  @Override
  public final void onNegative() {
    
    splash.finish();
  }
}
