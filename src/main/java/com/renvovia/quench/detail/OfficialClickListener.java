/*
 * Click handler that shows the official_location string as a short toast. The owning
 * DetailFragment's activity serves as the context.
 */
package com.renvovia.quench.detail;

import android.view.View;
import android.widget.Toast;

import com.renvovia.quench.R;

/**
 * Tells what the official badge of a location means.
 */
final class OfficialClickListener implements View.OnClickListener {
    final DetailFragment owner;

    OfficialClickListener(final DetailFragment owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(View view) {
        Toast.makeText(this.owner.activity, R.string.official_location, Toast.LENGTH_SHORT).show();
    }
}
