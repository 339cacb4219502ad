/*
 * Makes the owning AddLocationFragment's name field show its text cursor each time that field is
 * clicked.
 */
package com.renvovia.quench.home;

import android.view.View;

final class NameFieldClickListener implements View.OnClickListener
{
    final AddLocationFragment owner;

    NameFieldClickListener(AddLocationFragment owner)
    {
        this.owner = owner;
    }

    public final void onClick(View view)
    {
        owner.nameField.setCursorVisible(true);
    }
}
