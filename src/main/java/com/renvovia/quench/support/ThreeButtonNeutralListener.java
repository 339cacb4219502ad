/*
 * Neutral-button handler for the three-button dialog. DialogActionListener has no neutral
 * callback, so a neutral press reaches the caller through neither onPositive nor onNegative.
 */
package com.renvovia.quench.support;

import android.content.DialogInterface;

final class ThreeButtonNeutralListener implements DialogInterface.OnClickListener {
	final AlertDialogFragment fragment;
	private final int buttonType;
	
	ThreeButtonNeutralListener(final AlertDialogFragment fragment, final int buttonType) {
		this.fragment = fragment;
		this.buttonType = buttonType;
	}
	
	// The neutral button only closes the dialog
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
		
}
