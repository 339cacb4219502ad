/*
 * Geocodes a search text in the background and moves the main map to the result, without zoom or
 * marker. doInBackground runs the query off the UI thread, and onPostExecute then picks one
 * address and moves the camera. A failed or empty lookup shows a "No Location found" toast.
 */
package com.renvovia.quench;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

final class LauncherFallbackGeocodeTask extends AsyncTask<Object, Void, Object> {
  final LauncherActivity activity;

  private LauncherFallbackGeocodeTask( final LauncherActivity activity ) {
    this.activity = activity;
  }

  LauncherFallbackGeocodeTask( final LauncherActivity activity, final byte unused ) {
    this( activity );
  }

  /**
   * Only params[0] is read. A null list, from an IOException or from the geocoder, is treated by
   * onPostExecute as no location.
   */
  private List<Address> geocodeQuery( String... params ) {
    Geocoder geoCoder = new Geocoder( activity.context, Locale.getDefault() );
    List<Address> address = null;
    try {
      // The suffix narrows results to the city, and up to 1000 candidates are requested.
      address = geoCoder.getFromLocationName( params[ 0 ] + " Toronto Canada", 1000 );
    }
    catch ( IOException e ) {
      e.printStackTrace();
    }
    return address;
  }

  @Override
  protected final Object doInBackground( Object... params ) {

    // The cast succeeds only if the array passed to execute is itself a String[], for example
    // execute(new String[]{ query }).
    return geocodeQuery( (String[]) params );
  }

  @Override
  protected final void onCancelled() {

    super.onCancelled();
  }

  @Override
  protected final void onPostExecute( Object params ) {
    List<Address> location = (List<Address>) params;
    // Null and empty lists both take the toast branch.
    if ( location != null && ( location.size() != 0 ) ) {
      
      // Stays -1 until some address has a line containing Toronto, toronto or TORONTO.
      int i = -1;
      for ( int j = 0; j < location.size(); j++ ) {
        
        Address myAddress = location.get( j );

        if ( myAddress.getCountryName() != null && myAddress.getCountryName().compareToIgnoreCase( "canada" ) == 0 ) {
          
          for ( int k = 0; k <= myAddress.getMaxAddressLineIndex(); k++ ) {
            if ( ( myAddress.getAddressLine( k ) ) != null && ( myAddress.getAddressLine( k ).contains( "Toronto" ) || myAddress.getAddressLine( k ).contains( "toronto" ) || myAddress.getAddressLine( k ).contains( "TORONTO" ) ) ) {
              i = j;
              break;
            }
          }
          if ( i >= 0 )
            break;
        }

        // The country check does not matter to the result: both branches test the same lines, so i
        // becomes the first address with such a line. For example, with results [A, B] and only
        // B's second line holding "Toronto", i is 1.
        if ( myAddress.getCountryName() != null ) {
          
          for ( int k = 0; k <= myAddress.getMaxAddressLineIndex(); k++ ) {
            if ( ( myAddress.getAddressLine( k ) ) != null && ( myAddress.getAddressLine( k ).contains( "Toronto" ) || myAddress.getAddressLine( k ).contains( "toronto" ) || myAddress.getAddressLine( k ).contains( "TORONTO" ) ) ) {
              i = j;
              break;
            }
          }
          if ( i >= 0 )
            break;
        }

        else {
          
          for ( int k = 0; k <= myAddress.getMaxAddressLineIndex(); k++ ) {
            if ( ( myAddress.getAddressLine( k ) ) != null && ( myAddress.getAddressLine( k ).contains( "Toronto" ) || myAddress.getAddressLine( k ).contains( "toronto" ) || myAddress.getAddressLine( k ).contains( "TORONTO" ) ) ) {
              i = j;
              break;
            }
          }
          if ( i >= 0 )
            break;
        }
      }

      // With no match, the first result is used.
      Address myAddress = location.get( i == -1 ? 0 : i );

      LatLng geopoint = new LatLng( myAddress.getLatitude(), myAddress.getLongitude() );
      // Only when mapView exists. newLatLng is given the point alone, with no zoom argument, unlike in
      // LauncherGeocodeTask.
      if ( activity.mapView != null ) {
        activity.mapView.clear();

        com.google.android.gms.maps.CameraUpdate cameraupdate = CameraUpdateFactory.newLatLng( geopoint );
        activity.mapView.moveCamera( cameraupdate );
      }
    }
    else {
      // getBaseContext is the context the toast is shown in. The toast is shown only when no
      // address came back, not when mapView is null.
      Toast.makeText( activity.getBaseContext(), "No Location found", Toast.LENGTH_SHORT ).show();
    }
  }

  @Override
  protected final void onPreExecute() {
    
    super.onPreExecute();
  }
}
