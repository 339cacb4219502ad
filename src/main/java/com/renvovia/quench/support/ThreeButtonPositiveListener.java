/*
 * Positive-button handler for the three-button dialog: it dismisses the dialog first, then calls
 * onPositive on the listener the fragment stored in setup.
 */
package com.renvovia.quench.support;

import android.content.DialogInterface;

final class ThreeButtonPositiveListener implements DialogInterface.OnClickListener {
	final AlertDialogFragment fragment;
	private final int buttonType;
	
	ThreeButtonPositiveListener(final AlertDialogFragment fragment, final int buttonType) {
		this.fragment = fragment;
		this.buttonType = buttonType;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		fragment.listener.onPositive();
	}
		
}
