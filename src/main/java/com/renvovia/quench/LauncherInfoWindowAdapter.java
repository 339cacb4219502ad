/*
 * Builds the info window for map markers from a single inflated layout. It fills a title view and
 * a snippet view from the marker and colours two fixed character ranges of the snippet. The same
 * view is refilled and returned for every marker.
 */
package com.renvovia.quench;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

final class LauncherInfoWindowAdapter implements com.google.android.gms.maps.GoogleMap.InfoWindowAdapter {
  final LauncherActivity activity;
  private final View infoView;

  @SuppressLint( "InflateParams" )
  LauncherInfoWindowAdapter( final LauncherActivity activity ) {
    this.activity = activity;
    // Inflated once with no parent, so every marker shares this view.
    this.infoView = activity.getLayoutInflater().inflate( R.layout.custom_info_contents, null );
  }

  private static void fillInfoContents( final com.google.android.gms.maps.model.Marker marker, final View view ) {
    String title = marker.getTitle();
    TextView tv = (TextView) view.findViewById( R.id.title );
    if( title != null ) {
      SpannableString titleText = new SpannableString( title );
      tv.setText( titleText );
    }
    else {
      tv.setText( "" );
    }

    String snippet = marker.getSnippet();
    tv = (TextView) view.findViewById( R.id.snippet );
    if ( snippet != null ) {
      SpannableString snippetText = new SpannableString( snippet );
      // setSpan throws IndexOutOfBoundsException unless the snippet has at least 21 characters,
      // since the spans cover indices 0 to 10 and 12 to 21.
      snippetText.setSpan( new ForegroundColorSpan( Color.MAGENTA ), 0, 10, 0 );
      snippetText.setSpan( new ForegroundColorSpan( Color.BLUE ), 12, 21, 0 );
      tv.setText( snippetText );
    }
    else {
      tv.setText( "" );
    }
  }

  @Override
  public final View getInfoWindow( final com.google.android.gms.maps.model.Marker marker ) {
    // A non-null return here replaces the whole default window, so getInfoContents is not reached
    // for that marker.
    fillInfoContents( marker, infoView );
    return infoView;
  }

  @Override
  public final View getInfoContents( final com.google.android.gms.maps.model.Marker marker ) {
    fillInfoContents( marker, infoView );
    return infoView;
  }
}
