// Stand-in for android.support.v4.app.FragmentActivity (support library, obfuscated names): a plain
// framework Activity whose d() is its fragment manager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private m manager;

    /** The activity's fragment manager. */
    public m d() {
        if (manager == null) {
            manager = new m(getFragmentManager(), null);
        }
        return manager;
    }
}
