/*
 * Opens an email chooser for a message to the FAQ contact address taken from string resources,
 * with a fixed subject and an empty body.
 */
package com.renvovia.quench.home.about;

import android.content.Intent;
import android.view.View;

import com.renvovia.quench.R;

final class FaqEmailListener3 implements View.OnClickListener {
    final com.renvovia.quench.home.about.AboutFragment owner;

    FaqEmailListener3(final com.renvovia.quench.home.about.AboutFragment owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(View view) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email messages.
        emailIntent.setType("message/rfc822");
        String recipient = this.owner.getString(R.string.faq_content_email);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "About Quench Android App");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        emailIntent = Intent.createChooser(emailIntent, "Send email...");
        // The NEW_TASK flag goes on the chooser intent, not on the inner send intent.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.owner.startActivity(emailIntent);
    }
}
