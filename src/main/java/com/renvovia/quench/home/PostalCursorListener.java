/*
 * Click listener that shows the text cursor in the owning AddLocationFragment's postal code field
 * whenever a view it is registered on is clicked.
 */
package com.renvovia.quench.home;

import android.view.View;

final class PostalCursorListener implements View.OnClickListener {
    final com.renvovia.quench.home.AddLocationFragment owner;

    PostalCursorListener(final com.renvovia.quench.home.AddLocationFragment owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(View view) {
        this.owner.postalField.setCursorVisible(true);
    }
}
