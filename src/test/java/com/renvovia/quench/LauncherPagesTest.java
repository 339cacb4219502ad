package com.renvovia.quench;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import com.renvovia.quench.detail.DetailFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LauncherPagesTest extends QuenchTest {

    private void tap(int id) {
        launcher.findViewById(id).performClick();
        idle();
    }

    private void assertPage(int page) {
        assertEquals(page, launcher.mainViewPager.getCurrentItem());
        assertEquals(page == 0, launcher.addButton.isSelected());
        assertEquals(page == 1, launcher.mapButton.isSelected());
        assertEquals(page == 2, launcher.aboutButton.isSelected());
    }

    /** The intro fades the splash to the launcher, which opens on home; each button selects its page alone. */
    @Test
    public void introThenButtonsSwitchPages() {
        startLauncher();
        waitUntil("the intro", () -> {
            idleFor(100);
            return launcher.splashView.getVisibility() == View.GONE;
        });
        assertEquals(View.VISIBLE, launcher.launcherView.getVisibility());
        assertPage(1);
        tap(R.id.addlocation);
        assertPage(0);
        tap(R.id.about);
        assertPage(2);
        tap(R.id.buttonmapview);
        assertPage(1);
    }

    /** Opens the first nearby point's detail from the list, and its review or report page. */
    private DetailFragment openDetail(int pageButton) {
        ListView list = launcher.findViewById(R.id.locationList);
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        DetailFragment detail = detailPage();
        detail.getView().findViewById(pageButton).performClick();
        idle();
        return detail;
    }

    /** Launch with the nearby list loaded, then open the add form's detail page. */
    private void openAddForm() {
        startLauncher();
        giveFix(43.6532, -79.3832);
        waitUntil("the nearby list", () -> listPage().loaded);
        tap(R.id.addlocation);
        addPage().getView().findViewById(R.id.submit).performClick();
        waitUntil("the add form", () -> addPage().formState == 1);
    }

    /** Tapping the shown page's button resets the add form, the detail review or report, the list and the about tab. */
    @Test
    public void sameButtonResetsItsPage() {
        openAddForm();
        tap(R.id.addlocation);
        assertEquals(0, addPage().formState);

        tap(R.id.buttonmapview);
        tap(R.id.listSwitch);
        DetailFragment detail = openDetail(R.id.review);
        assertEquals(1, homePage().pager.getCurrentItem());
        assertEquals(1, detail.pageState);
        tap(R.id.buttonmapview);
        assertEquals(0, detail.pageState);
        assertEquals(0, homePage().pager.getCurrentItem());
        assertEquals(0, listPage().shownView);
        tap(R.id.listSwitch);
        openDetail(R.id.reportLocation);
        assertEquals(2, detail.pageState);
        tap(R.id.buttonmapview);
        assertEquals(0, detail.pageState);
        assertEquals(0, homePage().pager.getCurrentItem());

        tap(R.id.about);
        tap(R.id.faq);
        assertEquals(0, aboutPage().selectedTab);
        tap(R.id.about);
        assertEquals(-1, aboutPage().selectedTab);
        assertNull(aboutPage().getChildFragmentManager().findFragmentByTag("about_faq"));
    }

    /** Back resets the add form, then goes to the map; in the detail it ends a review or report, then returns to the list, then leaves. */
    @Test
    public void backUndoesPageStateThenMapThenLeaves() {
        openAddForm();
        back();
        assertEquals(0, addPage().formState);
        assertPage(0);
        back();
        assertPage(1);
        tap(R.id.listSwitch);
        DetailFragment detail = openDetail(R.id.review);
        back();
        assertEquals(0, detail.pageState);
        assertEquals(1, homePage().pager.getCurrentItem());
        detail.getView().findViewById(R.id.reportLocation).performClick();
        assertEquals(2, detail.pageState);
        back();
        assertEquals(0, detail.pageState);
        back();
        assertEquals(0, homePage().pager.getCurrentItem());
        assertFalse(launcher.isFinishing());
        back();
        assertTrue(launcher.isFinishing());
    }

    /** The prompt shows on launches 5, 10, ... while force_review is unset or true: Later only closes, No thanks and Rate stop it. */
    @Test
    public void reviewPromptEveryFifthLaunchUntilAnswered() {
        launchNumber(5);
        assertTrue(prompted());
        clickAlert(AlertDialog.BUTTON_NEUTRAL);
        assertFalse(latestDialog().isShowing());
        assertFalse(prefs().contains("force_review"));
        startLauncher();
        assertEquals(6, prefs().getInt("startedCounter", 0));
        assertFalse(prompted());

        launchNumber(10);
        assertTrue(prompted());
        clickAlert(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(prefs().getBoolean("force_review", true));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        launchNumber(15);
        assertFalse(prompted());

        prefs().edit().putBoolean("force_review", true).commit();
        launchNumber(20);
        clickAlert(AlertDialog.BUTTON_POSITIVE);
        assertFalse(prefs().getBoolean("force_review", true));
        Intent store = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.renvovia.quench", store.getDataString());
    }

    private static SharedPreferences prefs() {
        return app().getSharedPreferences(app().getString(R.string.preferences_name), 0);
    }

    /** Starts the launcher as its n-th launch. */
    private void launchNumber(int n) {
        prefs().edit().putInt("startedCounter", n - 1).commit();
        startLauncher();
        shadowOf((Application) app()).clearNextStartedActivities();
    }

    private boolean prompted() {
        Dialog dialog = latestDialog();
        return dialog != null && dialog.isShowing()
                && app().getString(R.string.force_review).equals(shadowOf(dialog).getTitle().toString());
    }

    private void back() {
        launcher.onBackPressed();
        idle();
    }
}
