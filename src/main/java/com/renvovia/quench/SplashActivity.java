/*
 * Splash gate that leads to LauncherActivity, with the next intent set up before the checks run.
 */
package com.renvovia.quench;

import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends Splash {
  @Override
  protected void onCreate( Bundle savedInstanceState ) {
    // Must come before super.onCreate, which may call proceedToLauncher straight away.
    nextIntent = new Intent( getBaseContext(), LauncherActivity.class );
    nextIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
    
    super.onCreate( savedInstanceState );
  }
}
