/*
 * Submits the field's text as an address keyword on a search action, an IME_NULL action or the
 * Enter key. It calls the activity's search and hides the keyboard, or shows a toast when the
 * field is empty.
 */
package com.renvovia.quench.home;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

final class KeywordSubmitListener implements OnEditorActionListener {
    
    final AddLocationFragment owner;
    
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String address=null;
        
        try{
            // event is read only when actionId is neither search nor IME_NULL; a null event there
            // throws, and the catch logs it and returns false.
            if(actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_NULL && event.getKeyCode() != KeyEvent.KEYCODE_ENTER)
                return false;
 
            address=v.getText().toString();
            if (address.length() > 0) {
                owner.activity.searchAddLocationAddress(address);
                owner.activity.hideKeyboard();
            } else {
                Toast.makeText(owner.activity, "Keyword can not be empty!", Toast.LENGTH_SHORT).show();
            }
            
            // Returning true marks the action as consumed, both after a search and after the
            // empty-keyword toast.
            return true;
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }
    
    KeywordSubmitListener(final AddLocationFragment owner) {
        super();
        this.owner = owner;
    }
}
