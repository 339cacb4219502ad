/*
 * Runs one scripted launch under Robolectric. HTTP requests go to the local WaterPointServer
 * through JVM proxy properties, the splash dialog is accepted, and the activity that
 * SplashActivity started for a result is built from its intent. The launcher then gets a network
 * fix, the list is opened and polled, and the loaded points and a screenshot are written out. The
 * finally block stops the server whichever step fails.
 */
package com.renvovia.quench;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.renvovia.quench.data.model.WaterPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import waterpoints.WaterPointServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts Quench the way Android would, with Robolectric as the host: the water-point stand-in
 * server, the launcher intent, the terms, a location fix in Toronto, then prints the nearby list
 * and writes target/quench-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuenchStart {
    @Test
    public void start() throws Exception {
        WaterPointServer server = WaterPointServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        try {
            Context context = org.robolectric.RuntimeEnvironment.getApplication();
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // The fix given later is a NETWORK_PROVIDER one, so that provider is enabled first.
            shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs what the positive click posted, so the splash has started its next activity
            // before that activity is read below.
            shadowOf(Looper.getMainLooper()).idle();

            Intent next = shadowOf(splash).getNextStartedActivityForResult().intent;
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
            Location fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(43.6532);
            fix.setLongitude(-79.3832);
            fix.setTime(System.currentTimeMillis());
            launcher.onLocationChanged(fix);

            launcher.findViewById(R.id.listSwitch).performClick();
            ListView list = launcher.findViewById(R.id.locationList);
            long end = System.currentTimeMillis() + 15000;
            // Idles the main looper every 50 ms for at most 15 s. A count of 1 is only the footer
            // row ListPageFragment adds, so the loop waits for at least one point. It stops at the
            // deadline whether or not any point arrived.
            while ((list.getAdapter() == null || list.getAdapter().getCount() <= 1) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            System.out.println("Nearby water points:");
            // The footer makes the ListView wrap the adapter, so getCount() has one extra row.
            // With 4 points it returns 5, and i runs from 0 to 3 over the unwrapped
            // LocationListAdapter's items.
            for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
                WaterPoint p = (WaterPoint) ((com.renvovia.quench.support.LocationListAdapter)
                        ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).items.get(i);
                System.out.printf("  %s, %s (%.2f km)%n", p.getPhone(), p.getName(), p.getAltitude());
            }

            View root = launcher.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/quench-start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png.getPath());
        } finally {
            server.stop();
        }
    }
}
