package com.renvovia.quench.detail;

import android.view.View;

/**
 * Click handler that turns the text cursor on in the owner's commentText.
 */
final class CommentClickListener implements View.OnClickListener {
    final DetailFragment owner;

    CommentClickListener(final DetailFragment owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(View view) {
        this.owner.commentText.setCursorVisible(true);
    }
}
