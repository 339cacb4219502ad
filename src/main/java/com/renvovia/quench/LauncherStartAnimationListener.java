/*
 * Chains animations: when the animation it listens to ends, the activity's splash animation
 * starts.
 */
package com.renvovia.quench;

import android.view.animation.Animation;

final class LauncherStartAnimationListener implements Animation.AnimationListener {
  final LauncherActivity activity;

  LauncherStartAnimationListener( final LauncherActivity activity ) {
    this.activity = activity;
  }

  @Override
  public final void onAnimationEnd( final Animation animation ) {
    // Runs only on end, so the splash animation never overlaps the one before it.
    activity.startSplashAnimation();
  }

  @Override
  public final void onAnimationRepeat( final Animation animation ) {
    
  }

  @Override
  public final void onAnimationStart( final Animation animation ) {

  }
}
