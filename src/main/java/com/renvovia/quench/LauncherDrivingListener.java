/*
 * Passes mode "d" to LauncherDirectionsListener, which sends it as dirflg in the maps link.
 */
package com.renvovia.quench;

import android.app.Dialog;

final class LauncherDrivingListener extends LauncherDirectionsListener {
  LauncherDrivingListener( final LauncherActivity activity, final double slat, final double slon, final double elat, final double elon, final Dialog dialog ) {
    super( activity, slat, slon, elat, elon, dialog, "d" );
  }
}
