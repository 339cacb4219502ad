// Stand-in for android.support.v4.app.FragmentPagerAdapter (support library, obfuscated "u"): gives
// the pages of a ViewPager, which it adds, shows and hides through its manager.
package android.support.v4.app;

import android.app.FragmentTransaction;

public abstract class u {
    private final m manager;

    public u(m manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    /** Count of pages. */
    public abstract int c();

    /** Item position (POSITION_UNCHANGED). */
    public int d() {
        return -1;
    }

    /** Used by ViewPager: adds every page into the container and shows the current one. */
    public final void addPages(int containerId, int current) {
        FragmentTransaction t = manager.fm.beginTransaction();
        for (int i = 0; i < c(); i++) {
            t.add(containerId, getItem(i));
        }
        showOnly(t, current);
    }

    /** Used by ViewPager: shows the page at current and hides the others. */
    public final void showPage(int current) {
        showOnly(manager.fm.beginTransaction(), current);
    }

    private void showOnly(FragmentTransaction t, int current) {
        for (int i = 0; i < c(); i++) {
            if (i == current) {
                t.show(getItem(i));
            } else {
                t.hide(getItem(i));
            }
        }
        t.commitAllowingStateLoss();
    }
}
