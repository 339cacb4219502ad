/*
 * Geocodes a search text in the background and places the result on the add-location map.
 * doInBackground runs the query off the UI thread. onPostExecute then picks one address, clears
 * the map, drops a selected marker through the activity and zooms to it. An empty or failed lookup
 * shows a toast instead.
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

final class LauncherGeocodeTask extends AsyncTask<Object, Void, Object> {
  final LauncherActivity activity;

  private LauncherGeocodeTask( final LauncherActivity activity ) {
    this.activity = activity;
  }

  LauncherGeocodeTask( final LauncherActivity activity, final byte unused ) {
    this( activity );
  }

  /**
   * IOException is printed and yields null, which onPostExecute handles like an empty result.
   */
  private List<Address> geocodeQuery( String... params ) {
    Geocoder geoCoder = new Geocoder( activity.context, Locale.getDefault() );
    List<Address> address = null;
    try {
      // Appends the city and country, and asks for at most 1000 matches.
      address = geoCoder.getFromLocationName( params[ 0 ] + " Toronto Canada", 1000 );
    }
    catch ( IOException e ) {
      e.printStackTrace();
    }
    return address;
  }

  @Override
  protected final Object doInBackground( Object... params ) {

    // Requires the executed array to be a String[]. Only its first element is used.
    return geocodeQuery( (String[]) params );
  }

  @Override
  protected final void onCancelled() {

    super.onCancelled();
  }

  @Override
  protected final void onPostExecute( Object params ) {
    List<Address> location = (List<Address>) params;
    if ( location != null && ( location.size() != 0 ) ) {
      
      // -1 means no address line mentioned Toronto in any of the three casings checked.
      int i = -1;
      for ( int j = 0; j < location.size(); j++ ) {

        Address myAddress = location.get( j );

        // Whatever the country, one of the later branches scans the same lines, so the first
        // address holding a Toronto line wins. If results [A, B, C] match only at C, i becomes 2.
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

      // Falls back to index 0 when nothing matched, so some result is always shown if the list is
      // non-empty.
      Address myAddress = location.get( i == -1 ? 0 : i );

      LatLng geopoint = new LatLng( myAddress.getLatitude(), myAddress.getLongitude() );
      // The map is touched only if addMapView exists. markerPlaced is reset before showSelectedMarker
      // receives the new point.
      if ( activity.addMapView != null ) {
        // Clearing first removes any earlier marker before the new one is added.
        activity.addMapView.clear();
        activity.markerPlaced = false;
        activity.showSelectedMarker( geopoint );
        // Zoom 15 is applied together with the point in one camera update.
        com.google.android.gms.maps.CameraUpdate cameraupdate = CameraUpdateFactory.newLatLngZoom( geopoint, 15.0F );
        activity.addMapView.moveCamera( cameraupdate );
      }
    }
    else {
      Toast.makeText( activity.getBaseContext(), "No Location found", Toast.LENGTH_SHORT ).show();
    }
  }

  @Override
  protected final void onPreExecute() {
    
    super.onPreExecute();
  }
}
