/*
 * Gates entry to the next activity. onCreate first asks for terms acceptance if it is not stored
 * yet, and then checkNetworkAndLocation needs network and a location provider. Each failed check
 * shows a dialog whose listener retries, opens settings or finishes. When all pass, nextIntent is
 * started for a result, and onActivityResult forwards that result and finishes. Subclasses must
 * set nextIntent before onCreate, because the checks can complete inside it.
 */
package com.renvovia.quench;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.renvovia.quench.support.AlertDialogFragment;
import com.renvovia.quench.support.BaseFragmentActivity;
import com.renvovia.quench.support.DialogActionListener;

public class Splash extends BaseFragmentActivity implements DialogActionListener {
  /**
   * Stays null in this class, in which case proceedToLauncher just finishes.
   */
  protected Intent nextIntent = null;

  /**
   * Stores the flag onCreate checks, so later launches skip the terms dialog.
   */
  static void saveTermsAccepted( final Splash splash ) {
    splash.preferencesEditor.putBoolean( "terms_of_use", true );
    splash.preferencesEditor.commit();
  }

  @Override
  protected void onCreate( final Bundle savedInstanceState ) {
    
    super.onCreate( savedInstanceState );
    setContentView( R.layout.splash );
    GoogleMapOptions options = new GoogleMapOptions();
    options.a(true);
    SupportMapFragment.newInstance(options);
    
    // Until accepted, the checks wait for SplashTermsListener, which calls
    // checkNetworkAndLocation.
    if ( !preferences.getBoolean( "terms_of_use", false ) ) {
      try {
        AlertDialogFragment dialog = AlertDialogFragment.newInstance();
        dialog.setup( new SplashTermsListener( this ), 2, this.getString( R.string.terms_of_use ), this.getString( R.string.terms_of_use_content ), this.getString( R.string.accept ), this.getString( R.string.decline ), "" );
        dialog.prepare();
        dialog.show( getSupportFragmentManager(), "dialog" );
      }
      catch ( Exception ex ) {
        ex.printStackTrace();
        Toast.makeText( this, this.getString( R.string.location_provider_disabled ), Toast.LENGTH_SHORT ).show();
        finish();
      }
    }
    else {
      checkNetworkAndLocation();
    }
  }

  /**
   * Network comes first. Without it, a retry dialog with this activity as listener is shown. With
   * network, either provider is enough to proceed.
   */
  final void checkNetworkAndLocation() {
    if ( isNetworkAvailable() ) {
      
      if ( locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER ) || locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
        proceedToLauncher();
      }
      else {
        try {
          setContentView( R.layout.splash );
          AlertDialogFragment dialog = AlertDialogFragment.newInstance();
          // SplashLocationSettingsListener finishes this activity on both answers.
          dialog.setup( new SplashLocationSettingsListener( this ), 2, this.getString( R.string.location_provider_error ), this.getString( R.string.location_provider_disabled ), this.getString( R.string.location_settings ), this.getString( R.string.cancel ), "" );
          dialog.prepare();
          dialog.show( getSupportFragmentManager(), "dialog" );
        }
        catch ( Exception ex ) {
          ex.printStackTrace();
          Toast.makeText( this, this.getString( R.string.location_provider_disabled ), Toast.LENGTH_SHORT ).show();
          finish();
        }
      }
    }
    else {
      try {
        setContentView( R.layout.splash );
        AlertDialogFragment dialog = AlertDialogFragment.newInstance();
        // Passing this makes onPositive the retry and onNegative the cancel.
        dialog.setup( this, 2, this.getString( R.string.connection_error ), this.getString( R.string.connection_disabled ), this.getString( R.string.try_again ), this.getString( R.string.cancel ), "" );
        dialog.prepare();
        dialog.show( getSupportFragmentManager(), "dialog" );
      }
      catch ( Exception ex ) {
        ex.printStackTrace();
        Toast.makeText( this, this.getString( R.string.connection_disabled ), Toast.LENGTH_SHORT ).show();
        finish();
      }
    }
  }

  private void proceedToLauncher() {
    // A finishing activity or a missing nextIntent ends the splash instead of launching.
    if ( !isFinishing()  && nextIntent != null) {
      if ( getIntent().getExtras() != null ) {
        // Extras from the intent that opened the splash are passed on to the next activity.
        nextIntent.putExtras( getIntent().getExtras() );
      }
      // Request code 1 is the one onActivityResult handles.
      startActivityForResult( nextIntent, 1 );
    }
    else {
      finish();
    }
  }

  @Override
  public void onBackPressed() {
    // Finishes explicitly, then lets the default back handling run.
    finish();
    super.onBackPressed();
  }

  @Override
  protected void onActivityResult( final int requestCode, final int resultCode, final Intent intent ) {
    
    super.onActivityResult( requestCode, resultCode, intent );
    switch ( requestCode ) {

      case 1:
        // Any result other than cancelled is passed up as RESULT_OK with the returned intent. The
        // splash finishes in both cases.
        if ( resultCode != RESULT_CANCELED ) {
          setResult( RESULT_OK, intent );
        }
        finish();
        break;
      default:
        break;
    }
  }

  @Override
  public final void onPositive() {
    
    // A retry rechecks the network and then the location providers, as the first check does.
    if ( isNetworkAvailable() ) {
      checkNetworkAndLocation();
    }
    else {
      // Shows the same connection dialog again, so the user can retry as often as needed.
      try {
        AlertDialogFragment dialog = AlertDialogFragment.newInstance();
        dialog.setup( this, 2, this.getString( R.string.connection_error ), this.getString( R.string.connection_disabled ), this.getString( R.string.try_again ), this.getString( R.string.cancel ), "" );
        dialog.prepare();
        dialog.show( getSupportFragmentManager(), "dialog" );
      }
      catch ( Exception ex ) {
        ex.printStackTrace();
        Toast.makeText( this, this.getString( R.string.connection_disabled ), Toast.LENGTH_SHORT ).show();
        finish();
      }
    }
  }

  /**
   * Cancelling the connection dialog ends the splash.
   */
  @Override
  public final void onNegative() {
    
    finish();
  }
}
