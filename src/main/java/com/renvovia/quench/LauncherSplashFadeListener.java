/*
 * Finishes the splash fade: when the animation ends, the launcher view is shown and the splash
 * view is removed from layout.
 */
package com.renvovia.quench;

import android.view.View;
import android.view.animation.Animation;

final class LauncherSplashFadeListener implements Animation.AnimationListener {
  final LauncherActivity activity;

  LauncherSplashFadeListener( final LauncherActivity activity ) {
    this.activity = activity;
  }

  @Override
  public final void onAnimationEnd( final Animation animation ) {
    activity.launcherView.setVisibility( View.VISIBLE );
    // GONE rather than INVISIBLE, so the splash no longer takes up space or sits over the
    // launcher.
    activity.splashView.setVisibility( View.GONE );
  }

  @Override
  public final void onAnimationRepeat( final Animation animation ) {

  }

  @Override
  public final void onAnimationStart( final Animation animation ) {

  }
}
