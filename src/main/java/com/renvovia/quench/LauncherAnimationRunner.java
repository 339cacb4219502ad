/*
 * Starts the splash fade on the activity's UI thread: run() posts a LauncherAnimationStarter
 * there, and that starter plays the activity's fadeAnimation on splashView.
 */
package com.renvovia.quench;

final class LauncherAnimationRunner implements Runnable {
  final LauncherActivity activity;

  LauncherAnimationRunner( final LauncherActivity activity ) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    // runOnUiThread runs the starter at once if already on the UI thread, otherwise queues it
    // there.
    activity.runOnUiThread( new LauncherAnimationStarter( this ) );
  }
}
