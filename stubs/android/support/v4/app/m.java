// Stand-in for android.support.v4.app.FragmentManager (support library, obfuscated "m"): wraps the
// framework's android.app.FragmentManager of an activity or of a fragment's children.
package android.support.v4.app;

import android.app.FragmentManager;

public class m {
    final FragmentManager fm;
    /** The fragment whose children this manages, or null for an activity's manager. */
    private final Fragment owner;

    m(FragmentManager fm, Fragment owner) {
        this.fm = fm;
        this.owner = owner;
    }

    /** beginTransaction */
    public x a() {
        return new x(fm.beginTransaction(), this);
    }

    /** findFragmentByTag */
    public Fragment a(String tag) {
        android.app.Fragment f = fm.findFragmentByTag(tag);
        return f instanceof Fragment ? (Fragment) f : null;
    }

    /** findFragmentById, also in the child managers (a <fragment> declared in a fragment's layout). */
    public Fragment a(int id) {
        android.app.Fragment f = find(fm, id);
        return f instanceof Fragment ? (Fragment) f : null;
    }

    private static android.app.Fragment find(FragmentManager manager, int id) {
        android.app.Fragment f = manager.findFragmentById(id);
        if (f != null) {
            return f;
        }
        for (android.app.Fragment child : manager.getFragments()) {
            if (child != null && child.isAdded()) {
                f = find(child.getChildFragmentManager(), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** popBackStack */
    public void c() {
        fm.popBackStack();
    }

    /** Container of replace: the owner fragment's root view, or the activity's content. */
    final int containerId() {
        return owner != null ? owner.containerId() : android.R.id.content;
    }
}
