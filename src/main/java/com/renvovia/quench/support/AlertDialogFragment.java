/*
 * Shows a non-cancelable alert whose buttons are chosen by the type number given to setup. A
 * caller gets an instance from newInstance, then calls setup with a DialogActionListener, the type
 * and the texts, then prepare, all before the framework calls onCreateDialog. onCreateDialog reads
 * those stored fields to build the dialog. Each button gets its own click handler that holds this
 * fragment; the handler dismisses the dialog and then calls onPositive or onNegative on the
 * fragment's listener field.
 */
package com.renvovia.quench.support;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.renvovia.quench.R;

public final class AlertDialogFragment extends android.support.v4.app.DialogFragment {

	private int type;
	private int icon;
	private String title;
	private String message;
	private String positiveText;
	private String negativeText;
	private String neutralText;
	
    // Creates a new instance of the dialog fragment
    public static AlertDialogFragment newInstance() {
    	AlertDialogFragment f = new AlertDialogFragment();
        f.getDialog();

        return f;
    }
    
    /**
     * Package-private so the button handlers in this package can read it when a button is clicked;
     * if setup never ran, it is null when a positive or negative button is pressed.
     */
    DialogActionListener listener;

    /**
     * Only stores values for onCreateDialog to read later, so it must run before the dialog is
     * created. Texts for buttons the chosen type does not show are ignored; for example,
     * neutralText is ignored with type 2.
     */
    public final void setup(DialogActionListener listener, int type, String title, String message, String positiveText,
    						String negativeText, String neutralText) {
    	this.listener = listener;
    	
    	this.type = type;
    	// The icon is not a parameter, so every dialog gets this drawable.
    	this.icon = R.drawable.alert_dialog_icon;
    	this.title = title;
    	this.message = message;
    	this.positiveText = positiveText;
    	this.negativeText = negativeText;
    	this.neutralText = neutralText;
    }

    // Only a button closes the dialog; called right before it is shown
    public final void prepare() {
    	setCancelable(false);
    }
    	
    // Builds the alert dialog: type 3 has three buttons, 2 positive and negative,
    // 1 only positive, anything else only negative
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
    	Dialog dialog;
    	
    	// Each branch wraps the activity in App_Theme so the dialog takes the app's theme. A type
    	// of 0 or a negative number falls through to the last branch.
    	if(type == 3) {
    		final int buttonCount = this.type;
    		dialog = 
				new AlertDialog.Builder(
						new ContextThemeWrapper(getActivity(), R.style.App_Theme))
					.setIcon(icon)
					.setCancelable(false)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(positiveText, new ThreeButtonPositiveListener(this, buttonCount))
					.setNeutralButton(neutralText, new ThreeButtonNeutralListener(this, buttonCount))
					.setNegativeButton(negativeText, new ThreeButtonNegativeListener(this, buttonCount))
					.create();
    	} else if(type == 2) {
    		final int buttonCount = this.type;
    		dialog = 
    				new AlertDialog.Builder(
    						new ContextThemeWrapper(getActivity(), R.style.App_Theme))
    					.setIcon(icon)
    					.setCancelable(false)
    					.setTitle(title)
    					.setMessage(message)
    					.setPositiveButton(positiveText, new TwoButtonPositiveListener(this, buttonCount))
    					.setNegativeButton(negativeText, new TwoButtonNegativeListener(this, buttonCount))
    					.create();
        	} else if(type == 1) {
        		final int buttonCount = this.type;
        		dialog = 
        			new AlertDialog.Builder(
        					new ContextThemeWrapper(getActivity(), R.style.App_Theme ))
        				.setIcon(icon)
        				.setCancelable(false)
        				.setTitle(title)
        				.setMessage(message)
        				.setPositiveButton(positiveText, new OnlyPositiveListener(this, buttonCount))
        				.create();
            } else {
            	final int buttonCount = this.type;
            	dialog = 
            			new AlertDialog.Builder(
            					new ContextThemeWrapper(getActivity(), R.style.App_Theme))
            				.setIcon(icon)
            				.setCancelable(false)
            				.setTitle(title)
            				.setMessage(message)
        					.setNegativeButton(negativeText, new OnlyNegativeListener(this, buttonCount))
        					.create();
            }
    	return dialog;
    }
}
