/*
 * Plays the owning TermsFragment's shared animation on the touched view when a press begins.
 */
package com.renvovia.quench.home.about;

import android.view.MotionEvent;
import android.view.View;

final class TermsTouchListener implements View.OnTouchListener {
    final TermsFragment owner;

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    TermsTouchListener(com.renvovia.quench.home.about.TermsFragment termsFragment,
            byte ignored) {
        this(termsFragment);
    }

    private TermsTouchListener(final TermsFragment owner) {
        super();
        this.owner = owner;
    }

    public final boolean onTouch(View touchedView, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchedView.startAnimation(this.owner.animation);
        }

        // Returns false, so the touch is not consumed and the view's click listener still fires.
        return false;
    }
}
