package com.renvovia.quench;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.renvovia.quench.detail.DetailFragment;
import com.renvovia.quench.detail.ListPageFragment;
import com.renvovia.quench.home.AddLocationFragment;
import com.renvovia.quench.home.HomePagerFragment;
import com.renvovia.quench.support.PagerFragmentAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import waterpoints.WaterPointServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every test of the app shares: a fresh water-point stand-in server that the app reaches as
 * its HTTP proxy, the app's start from its launcher intent, and waiting for its background work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QuenchTest.HostGeocoder.class)
public abstract class QuenchTest {
    /** The host's geocoding service: it answers what the test sets and keeps the last name asked. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        static List<Address> found = new ArrayList<>();
        static String asked;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return found;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            asked = name;
            return found;
        }
    }

    protected WaterPointServer server;
    protected LauncherActivity launcher;

    @Before
    public void startServer() throws IOException {
        server = WaterPointServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static LocationManager locationManager() {
        return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    }

    protected static Intent launchIntent() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /** From the app's launcher intent through the terms to LauncherActivity. */
    protected LauncherActivity startLauncher() {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup().get();
        if (!app().getSharedPreferences(app().getString(R.string.preferences_name), 0).getBoolean("terms_of_use", false)) {
            clickAlert(AlertDialog.BUTTON_POSITIVE);
        }
        Intent next = shadowOf(splash).getNextStartedActivityForResult().intent;
        // As on a device, the requests that the start sends are answered after its first layout,
        // in which the view pager creates its pages.
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        idle();
        return launcher;
    }

    /** The device's location provider reports a fix. */
    protected void giveFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(fix);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main thread, so animations and delayed posts run. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main thread until the condition holds, while background requests finish. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void clickAlert(int which) {
        ((AlertDialog) latestDialog()).getButton(which).performClick();
        idle();
    }

    /** Waits for the thanks dialog after a request and presses its button. */
    protected static void thank() {
        waitUntil("the thanks dialog", () -> latestDialog() != null
                && !(latestDialog() instanceof ProgressDialog) && latestDialog().isShowing());
        clickAlert(AlertDialog.BUTTON_POSITIVE);
    }

    /** What the stand-in service answers to a GET of path, through the same proxy as the app. */
    protected byte[] fetch(String path) throws IOException {
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port()));
        try (InputStream in = new URL("http://waterpoints.example" + path).openConnection(proxy).getInputStream()) {
            return in.readAllBytes();
        }
    }

    protected JSONObject get(String path) throws Exception {
        return new JSONObject(new String(fetch(path), StandardCharsets.UTF_8));
    }

    protected PagerFragmentAdapter pages() {
        return (PagerFragmentAdapter) launcher.mainViewPager.getAdapter();
    }

    protected AddLocationFragment addPage() {
        return (AddLocationFragment) pages().getItem(0);
    }

    protected HomePagerFragment homePage() {
        return (HomePagerFragment) pages().getItem(1);
    }

    protected com.renvovia.quench.home.AboutFragment aboutPage() {
        return (com.renvovia.quench.home.AboutFragment) pages().getItem(2);
    }

    protected ListPageFragment listPage() {
        return (ListPageFragment) ((PagerFragmentAdapter) homePage().pager.getAdapter()).getItem(0);
    }

    protected DetailFragment detailPage() {
        return (DetailFragment) ((PagerFragmentAdapter) homePage().pager.getAdapter()).getItem(1);
    }
}
