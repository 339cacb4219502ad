/*
 * Each subclass only picks the mode string, and this class does the rest. The constructor fixes
 * the two points, the dialog and the mode. On a click the class builds a maps URL with saddr,
 * daddr and dirflg and hands it to ACTION_VIEW, so any app that handles the link shows the route.
 */
package com.renvovia.quench;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Closes the direction picker and opens directions from the start point to the end point in one
 * travel mode.
 */
abstract class LauncherDirectionsListener implements View.OnClickListener {
  final LauncherActivity activity;
  final double slat, slon, elat, elon;
  final Dialog dialog;
  private final String mode;

  LauncherDirectionsListener( final LauncherActivity activity, final double slat, final double slon, final double elat, final double elon, final Dialog dialog, final String mode ) {
    this.activity = activity;
    this.slat = slat;
    this.slon = slon;
    this.elat = elat;
    this.elon = elon;
    this.dialog = dialog;
    this.mode = mode;
  }

  @Override
  public final void onClick( final View view ) {
    dialog.dismiss();
    // With start 43.65,-79.38, end 43.64,-79.39 and mode w, the link ends
    // saddr=43.65,-79.38&daddr=43.64,-79.39&dirflg=w.
    Uri uri = Uri.parse( "http://maps.google.com/maps?saddr=" + slat + "," + slon + "&daddr=" + elat + "," + elon + "&dirflg=" + mode );
    activity.startActivity( new Intent( Intent.ACTION_VIEW, uri ) );
  }
}
