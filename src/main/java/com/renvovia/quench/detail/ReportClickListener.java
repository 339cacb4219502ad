package com.renvovia.quench.detail;

import android.view.View;

/**
 * Click handler that turns the text cursor on in the owner's reportLocationText.
 */
final class ReportClickListener implements View.OnClickListener {
    final DetailFragment owner;

    ReportClickListener(final DetailFragment owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(View view) {
        this.owner.reportLocationText.setCursorVisible(true);
    }
}
