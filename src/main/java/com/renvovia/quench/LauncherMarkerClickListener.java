/*
 * Opens the detail of the water point whose marker's info window was tapped. It looks the marker
 * id up in the activity's markerMap and passes the result to showDetail.
 */
package com.renvovia.quench;

import com.renvovia.quench.data.model.WaterPoint;

final class LauncherMarkerClickListener implements com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener {
  final LauncherActivity activity;

  LauncherMarkerClickListener( final LauncherActivity activity ) {
    this.activity = activity;
  }

  @Override
  public final void onInfoWindowClick( final com.google.android.gms.maps.model.Marker marker ) {
    try {
      // A missing id yields null for showDetail. A value of another type throws
      // ClassCastException, which is only printed.
      WaterPoint waterPoint = (WaterPoint) activity.markerMap.get( marker.getId() );
      activity.showDetail( waterPoint );
    }
    catch ( Exception ex ) {
      ex.printStackTrace();
    }
  }
}
