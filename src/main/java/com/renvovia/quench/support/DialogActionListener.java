/*
 * Callbacks that AlertDialogFragment's button handlers call after they dismiss the dialog.
 */
package com.renvovia.quench.support;

public interface DialogActionListener {
	public void onPositive();
	public void onNegative();
}
