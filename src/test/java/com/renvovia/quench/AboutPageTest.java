/*
 * Robolectric tests for the About page, which openAbout reaches from a started launcher through
 * the about button before each test. tap() clicks a launcher view and then calls idle(). shownTab
 * looks up a child fragment by tag and requires it to be resumed and on screen. assertMenu
 * requires that no tab fragment remains and that about_main shows with selectedTab at -1.
 */
package com.renvovia.quench;

import android.support.v4.app.Fragment;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutPageTest extends QuenchTest {
    /**
     * Kept in step with the buttons array in tabsPopToMenuThenBackGoesToMap: button i must open
     * the tab tagged TABS[i].
     */
    private static final String[] TABS = {"about_faq", "about_funding", "about_terms_of_use"};

    @Before
    public void openAbout() {
        startLauncher();
        launcher.findViewById(R.id.about).performClick();
        idle();
    }

    private void tap(int id) {
        launcher.findViewById(id).performClick();
        idle();
    }

    /** The tab shown under the given tag, once it is the one on screen. */
    private Fragment shownTab(String tag) {
        Fragment tab = aboutPage().getChildFragmentManager().findFragmentByTag(tag);
        assertTrue(tag, tab != null && tab.isResumed() && tab.getView().isShown());
        return tab;
    }

    private void assertMenu() {
        assertEquals(-1, aboutPage().selectedTab);
        for (String tag : TABS) {
            assertNull(tag, aboutPage().getChildFragmentManager().findFragmentByTag(tag));
        }
        shownTab("about_main");
    }

    private Intent started() {
        // Robolectric's getNextStartedActivity removes the intent it returns. Each call therefore
        // yields the next launch, one per click in the loops below.
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** The menu's Share sends a chooser with the app's subject and text. */
    @Test
    public void shareSendsChooserWithSubjectAndText() {
        tap(R.id.share);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent in EXTRA_INTENT, and the subject and text are
        // read from that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Share Quench App", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Quench App", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Both FAQ email links open an email chooser to the FAQ address with the app's subject. */
    @Test
    public void faqEmailLinksOpenEmailChooser() {
        tap(R.id.faq);
        Fragment faq = shownTab("about_faq");
        // Both links are clicked on the same tab, and started() takes each click's chooser in
        // turn.
        for (int link : new int[] {R.id.faq_content3Email, R.id.faq_content5Email}) {
            faq.getView().findViewById(link).performClick();
            Intent chooser = started();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, email.getAction());
            // The expected address comes from the faq_content_email resource, so the test follows
            // that string.
            assertArrayEquals(new String[] {app().getString(R.string.faq_content_email)},
                    email.getStringArrayExtra(Intent.EXTRA_EMAIL));
            assertEquals("About Quench Android App", email.getStringExtra(Intent.EXTRA_SUBJECT));
        }
    }

    /** Each funding button opens the address its string holds. */
    @Test
    public void fundingButtonsOpenTheirAddresses() {
        tap(R.id.funding);
        Fragment funding = shownTab("about_funding");
        // Pairs of button id and string resource. Each click must open ACTION_VIEW with that
        // string as its data.
        int[][] links = {{R.id.funding_bell_fund, R.string.bellfund}, {R.id.funding_wb, R.string.thewaterbrothers},
                {R.id.funding_cmf_fmc, R.string.cmf}, {R.id.funding_tvo, R.string.tvo}};
        for (int[] link : links) {
            funding.getView().findViewById(link[0]).performClick();
            Intent view = started();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(app().getString(link[1]), view.getDataString());
        }
    }

    /** Each menu button opens its tab and the tab's back button pops it; device Back pops a tab, then goes to the map. */
    @Test
    public void tabsPopToMenuThenBackGoesToMap() {
        int[] buttons = {R.id.faq, R.id.funding, R.id.terms_of_use};
        for (int i = 0; i < buttons.length; i++) {
            tap(buttons[i]);
            Fragment tab = shownTab(TABS[i]);
            // The tab's own back button must remove it and return to the menu before the next
            // button is tapped.
            tab.getView().findViewById(R.id.back).performClick();
            idle();
            assertMenu();
        }
        tap(R.id.terms_of_use);
        shownTab("about_terms_of_use");
        // Traced: with terms of use open, the first Back pops the tab and leaves mainViewPager on
        // page 2. The second Back, from the bare menu, moves the pager to page 1.
        launcher.onBackPressed();
        idle();
        assertMenu();
        assertEquals(2, launcher.mainViewPager.getCurrentItem());
        launcher.onBackPressed();
        idle();
        assertEquals(1, launcher.mainViewPager.getCurrentItem());
    }
}
