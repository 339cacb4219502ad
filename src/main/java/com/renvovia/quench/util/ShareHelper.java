package com.renvovia.quench.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares the app through the system chooser with the subject and the text. The long text, the
 * thumbnail and the SMS text are taken but not sent.
 */
public final class ShareHelper {
    private final Activity activity;
    private final String subject;
    private final String text;

    public ShareHelper(Activity activity, String subject, String text, String longText, String thumb,
            String smsText, String mailText) {
        this.activity = activity;
        this.subject = subject;
        this.text = text;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, subject));
    }
}
