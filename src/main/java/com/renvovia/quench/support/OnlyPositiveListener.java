/*
 * Click handler for the positive-only dialog: it dismisses the dialog, then calls onPositive on
 * the fragment's listener, which is read at click time, so setup must have supplied one.
 */
package com.renvovia.quench.support;

import android.content.DialogInterface;

final class OnlyPositiveListener implements DialogInterface.OnClickListener {
	final AlertDialogFragment fragment;
	private final int buttonType;
	
	OnlyPositiveListener(final AlertDialogFragment fragment, final int buttonType) {
		this.fragment = fragment;
		this.buttonType = buttonType;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		fragment.listener.onPositive();
	}
		
}
