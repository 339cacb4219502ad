/*
 * Shows the text cursor in the owning AddLocationFragment's search field each time it is clicked,
 * reading that package-visible field directly.
 */
package com.renvovia.quench.home;

import android.view.View;

final class SearchFieldClickListener implements android.view.View.OnClickListener
{
    final AddLocationFragment owner;

    SearchFieldClickListener(AddLocationFragment addlocation)
    {
        owner = addlocation;
    }

    public final void onClick(View view)
    {
        owner.searchField.setCursorVisible(true);
    }
}
