/*
 * Plays the launcher activity's fadeAnimation on its splashView, reading both fields through the
 * runner it was built with.
 */
package com.renvovia.quench;

final class LauncherAnimationStarter implements Runnable {

  final LauncherAnimationRunner runnable;

  LauncherAnimationStarter( final LauncherAnimationRunner runnable ) {
    this.runnable = runnable;
  }

  @Override
  public final void run() {
    // Both fields are read when this runs, not when the starter is built, so they must be set by
    // then.
    runnable.activity.splashView.startAnimation( runnable.activity.fadeAnimation );
  }
}
