/*
 * Cancels the owning GeocodeTask, interrupting it if it is running, when its progress dialog is
 * cancelled; any exception from cancel is swallowed.
 */
package com.renvovia.quench.home;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final GeocodeTask task;

    ProgressCancelListener(final GeocodeTask task) {
        super();
        this.task = task;
    }

    public final void onCancel(DialogInterface dialog) {
        try {
            this.task.cancel(true);
        }
        catch (Exception e) {
        }
    }
}
