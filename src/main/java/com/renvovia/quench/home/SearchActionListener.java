/*
 * Hides the soft keyboard when the field reports a done action, an IME_NULL action or the Enter
 * key; any exception from hiding is logged.
 */
package com.renvovia.quench.home;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

final class SearchActionListener implements OnEditorActionListener {
    
    final AddLocationFragment owner;
    
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    	// event is read only when actionId is neither done nor IME_NULL.
    	if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_NULL)
    	        || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
    		try{
    			this.owner.activity.hideKeyboard();
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    	}
    	// Always returns false, so the action is not consumed and the editor's default handling
    	// still runs.
    	return false;
    }
    
    SearchActionListener(final AddLocationFragment owner) {
        super();
        this.owner = owner;
    }
}
