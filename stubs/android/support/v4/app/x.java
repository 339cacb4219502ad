// Stand-in for android.support.v4.app.FragmentTransaction (support library, obfuscated "x"): wraps
// the framework's android.app.FragmentTransaction.
package android.support.v4.app;

import android.app.FragmentTransaction;

public class x {
    private final FragmentTransaction t;
    private final m manager;

    x(FragmentTransaction t, m manager) {
        this.t = t;
        this.manager = manager;
    }

    /** A standard transition. */
    public x a() {
        t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        return this;
    }

    /** Replace the container's content. */
    public x b(Fragment fragment, String tag) {
        t.replace(manager.containerId(), fragment, tag);
        return this;
    }

    /** show */
    public x a(Fragment fragment) {
        t.show(fragment);
        return this;
    }

    /** addToBackStack */
    public x b() {
        t.addToBackStack(null);
        return this;
    }

    /** commit */
    public int c() {
        return t.commit();
    }

    /** commitAllowingStateLoss */
    public int d() {
        return t.commitAllowingStateLoss();
    }
}
