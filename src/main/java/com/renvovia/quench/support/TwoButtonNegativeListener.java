/*
 * Negative-button handler for the two-button dialog: it dismisses the dialog, then calls
 * onNegative on the fragment's listener, which setup must have set.
 */
package com.renvovia.quench.support;

import android.content.DialogInterface;

final class TwoButtonNegativeListener implements DialogInterface.OnClickListener {
	final AlertDialogFragment fragment;
	private final int buttonType;
	
	TwoButtonNegativeListener(final AlertDialogFragment fragment, final int buttonType) {
		this.fragment = fragment;
		this.buttonType = buttonType;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		fragment.listener.onNegative();
	}
		
}
