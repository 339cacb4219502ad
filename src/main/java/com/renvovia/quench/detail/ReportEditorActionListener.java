/*
 * Editor-action callback for a DetailFragment field. It hides the keyboard through the owner's
 * activity.
 */
package com.renvovia.quench.detail;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

/**
 * Hides the keyboard when the user finishes the entry, without consuming the action.
 */
final class ReportEditorActionListener implements OnEditorActionListener {
    final DetailFragment owner;

    ReportEditorActionListener(final DetailFragment owner) {
        super();
        this.owner = owner;
    }

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_NULL)
                || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            this.owner.activity.hideKeyboard();
        }
        return false;
    }
}
