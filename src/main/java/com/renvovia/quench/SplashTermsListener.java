/*
 * Answers the terms-of-use dialog. Accepting stores the acceptance and goes on to the network and
 * location checks, and declining closes the splash.
 */
package com.renvovia.quench;

import com.renvovia.quench.support.DialogActionListener;

final class SplashTermsListener implements DialogActionListener {
  final Splash splash;

  SplashTermsListener( final Splash splash ) {
    this.splash = splash;
  }

  @Override
  public final void onPositive() {
    // Saved before the checks, so acceptance holds even if they fail.
    Splash.saveTermsAccepted( splash );
    splash.checkNetworkAndLocation();
  }

  @Override
  public final void onNegative() {
    splash.finish();
  }
}
