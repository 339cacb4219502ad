/*
 * Builds the splash screen under Robolectric and checks the dialogs it shows before starting the
 * launcher: the terms on first launch, a connection error, and a location-provider error. Each
 * dialog's buttons either go on, which starts the launcher for result with request code 1, or
 * close the screen. Acceptance is kept in the preferences under terms_of_use, which every splash
 * built within a test shares. Further tests cover the launcher's own provider dialog and the
 * one-button types of AlertDialogFragment.
 */
package com.renvovia.quench;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;

import com.renvovia.quench.support.AlertDialogFragment;
import com.renvovia.quench.support.DialogActionListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartChecksTest extends QuenchTest {

    /**
     * Each call builds and sets up a fresh splash from the launch intent; preferences and
     * system-service shadows carry over between calls within a test, which lets a later splash see
     * an earlier acceptance.
     */
    private SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup().get();
    }

    /**
     * Null clears the active network; any other state gives a Wi-Fi network that reports connected
     * only for CONNECTED, so DISCONNECTED gives a network that is present but not connected.
     */
    private static void network(NetworkInfo.DetailedState state) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(state == null ? null
                : ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, state == NetworkInfo.DetailedState.CONNECTED));
    }

    private static String title() {
        return shadowOf(latestDialog()).getTitle().toString();
    }

    /**
     * Takes the next activity started for result, or null when none was started; each one is
     * handed out once.
     */
    private static ShadowActivity.IntentForResult launcherStarted(Activity splash) {
        return shadowOf(splash).getNextStartedActivityForResult();
    }

    /** Accept saves the terms and starts the launcher; a later launch skips them; the splash ends when the launcher returns. */
    @Test
    public void termsAcceptedOnceThenSkipped() {
        SplashActivity first = splash();
        assertEquals(app().getString(R.string.terms_of_use), title());
        // Back leaves the terms dialog open and starts nothing; only a button decides.
        latestDialog().onBackPressed();
        assertTrue(latestDialog().isShowing());
        assertNull(launcherStarted(first));
        clickAlert(AlertDialog.BUTTON_POSITIVE);
        assertFalse(latestDialog().isShowing());
        assertTrue(prefs().getBoolean("terms_of_use", false));
        ShadowActivity.IntentForResult next = launcherStarted(first);
        assertEquals(LauncherActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1, next.requestCode);

        Intent data = new Intent();
        // A RESULT_FIRST_USER from the launcher ends the splash with RESULT_OK and hands on the
        // same data intent; a cancel, below, stays RESULT_CANCELED.
        shadowOf(first).receiveResult(next.intent, Activity.RESULT_FIRST_USER, data);
        assertTrue(first.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        assertEquals(data, shadowOf(first).getResultIntent());

        // The preference saved above makes this splash start the launcher at once, with no terms
        // dialog.
        SplashActivity later = splash();
        ShadowActivity.IntentForResult direct = launcherStarted(later);
        shadowOf(later).receiveResult(direct.intent, Activity.RESULT_CANCELED, null);
        assertTrue(later.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(later).getResultCode());
    }

    /** Decline closes the splash. */
    @Test
    public void declineCloses() {
        SplashActivity splash = splash();
        clickAlert(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        // Declining stores nothing, so the terms show again on the next launch.
        assertFalse(prefs().getBoolean("terms_of_use", false));
        assertNull(launcherStarted(splash));
    }

    /** A disconnected or missing network shows the connection error; Try again goes on once online, Cancel closes. */
    @Test
    public void connectionErrorRetriesUntilOnline() {
        // With the terms already accepted, the connection error is the first dialog shown.
        acceptedBefore();
        network(NetworkInfo.DetailedState.DISCONNECTED);
        SplashActivity splash = splash();
        assertEquals(app().getString(R.string.connection_error), title());
        // Try again with no network at all shows the connection error again instead of going on.
        network(null);
        clickAlert(AlertDialog.BUTTON_POSITIVE);
        assertTrue(latestDialog().isShowing());
        assertEquals(app().getString(R.string.connection_error), title());
        assertNull(launcherStarted(splash));
        // Once connected, the same button dismisses the dialog and starts the launcher.
        network(NetworkInfo.DetailedState.CONNECTED);
        clickAlert(AlertDialog.BUTTON_POSITIVE);
        assertFalse(latestDialog().isShowing());
        assertEquals(1, launcherStarted(splash).requestCode);

        network(null);
        SplashActivity cancelled = splash();
        clickAlert(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(cancelled.isFinishing());
        assertNull(launcherStarted(cancelled));
    }

    /** Neither provider on: Location settings opens them, Cancel closes; GPS alone is enough. */
    @Test
    public void noLocationProviderAsksForSettings() {
        acceptedBefore();
        // Turning off GPS alone brings up the provider dialog, and turning it back on at the end
        // is enough to reach the launcher, so GPS is the only provider on in this setup.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        SplashActivity splash = splash();
        assertEquals(app().getString(R.string.location_provider_error), title());
        clickAlert(AlertDialog.BUTTON_POSITIVE);
        // Location settings opens the system location-source settings screen and also ends the
        // splash.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());

        // GPS is still off, so this splash shows the same dialog.
        SplashActivity cancelled = splash();
        clickAlert(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());

        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertEquals(1, launcherStarted(splash()).requestCode);
    }

    /** A provider turned off in the launcher shows the same dialog with the same buttons. */
    @Test
    public void launcherAsksForSettingsWhenProviderDisabled() {
        startLauncher();
        // The provider goes off after the launcher is up; idle lets the launcher notice the change
        // and show the dialog.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        idle();
        assertEquals(app().getString(R.string.location_provider_error), title());
        clickAlert(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
        assertTrue(launcher.isFinishing());

        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LauncherActivity cancelled = startLauncher();
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        idle();
        // Started activities are recorded in one list for the whole app, so clearing it leaves
        // only what Cancel starts for the null check below.
        shadowOf((Application) app()).clearNextStartedActivities();
        clickAlert(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());
    }

    /** Type 1 has only a positive button and any other type only a negative one; Back never closes them. */
    @Test
    public void oneButtonDialogsReportTheirButton() {
        List<String> calls = new ArrayList<>();
        DialogActionListener recorder = new DialogActionListener() {
            public void onPositive() { calls.add("positive"); }
            public void onNegative() { calls.add("negative"); }
        };
        SplashActivity host = splash();
        for (int type : new int[] {1, 0}) {
            AlertDialogFragment dialog = AlertDialogFragment.newInstance();
            // Both a positive and a negative label are given, yet the type alone decides which
            // button shows.
            dialog.setup(recorder, type, "t", "m", "yes", "no", "");
            dialog.prepare();
            dialog.show(host.getSupportFragmentManager(), "dialog" + type);
            // Idling lets the fragment transaction run, so the dialog exists before latestDialog
            // reads it.
            idle();
            AlertDialog shown = (AlertDialog) latestDialog();
            shown.onBackPressed();
            assertTrue(shown.isShowing());
            int button = type == 1 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE;
            int other = type == 1 ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE;
            // The button that the type does not use is hidden as GONE.
            assertEquals(View.GONE, shown.getButton(other).getVisibility());
            clickAlert(button);
            assertFalse(shown.isShowing());
        }
        assertEquals(List.of("positive", "negative"), calls);
    }

    /**
     * Mode 0 is MODE_PRIVATE; the file is the one named by the preferences_name string.
     */
    private static SharedPreferences prefs() {
        return app().getSharedPreferences(app().getString(R.string.preferences_name), 0);
    }

    private static void acceptedBefore() {
        // commit writes synchronously, so the next splash built already reads the terms as
        // accepted.
        prefs().edit().putBoolean("terms_of_use", true).commit();
    }
}
