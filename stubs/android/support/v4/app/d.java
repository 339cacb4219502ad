// Stand-in for android.support.v4.app.DialogFragment (support library, obfuscated "d"): hands on to
// the framework's android.app.DialogFragment; d() builds the dialog.
package android.support.v4.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

public class d extends android.app.DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return d();
    }

    /** Builds the dialog. */
    public Dialog d() {
        return super.onCreateDialog(null);
    }

    /** Shows the dialog through the manager. */
    public void show(m manager, String tag) {
        show(manager.fm, tag);
    }

    public void a(m manager, String tag) {
        show(manager.fm, tag);
    }

    /** getDialog */
    public final Dialog b() {
        return getDialog();
    }

    /** getActivity */
    public final Activity k() {
        return getActivity();
    }
}
