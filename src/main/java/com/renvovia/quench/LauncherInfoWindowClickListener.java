package com.renvovia.quench;

import com.renvovia.quench.data.model.WaterPoint;

final class LauncherInfoWindowClickListener implements com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener {
  final LauncherActivity activity;

  LauncherInfoWindowClickListener( final LauncherActivity activity ) {
    this.activity = activity;
  }

  @Override
  public final void onInfoWindowClick( final com.google.android.gms.maps.model.Marker marker ) {
    try {
      // A value that is not a WaterPoint throws ClassCastException, which is only printed. A
      // missing key hands null to showDetail.
      WaterPoint waterPoint = (WaterPoint) activity.markerMap.get( marker.getId() );
      activity.showDetail( waterPoint );
    }
    catch ( Exception ex ) {
      ex.printStackTrace();
    }
  }
}
