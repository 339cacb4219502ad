/*
 * Click handler for the negative-only dialog: it dismisses the dialog, then calls onNegative on
 * the fragment's listener, which setup must have set by then.
 */
package com.renvovia.quench.support;

import android.content.DialogInterface;

final class OnlyNegativeListener implements DialogInterface.OnClickListener {
	final AlertDialogFragment fragment;
	private final int buttonType;
	
	OnlyNegativeListener(final AlertDialogFragment fragment, final int buttonType) {
		this.fragment = fragment;
		this.buttonType = buttonType;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		fragment.listener.onNegative();
	}
		
}
