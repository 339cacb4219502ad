package com.renvovia.quench.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

// EditText that clears IME_FLAG_NO_ENTER_ACTION, so the keyboard keeps showing
// the editor action button instead of an enter key.
public class ActionEditText extends EditText {

    public ActionEditText(Context context) {
        super(context);
    }

    public ActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Clearing happens after super fills outAttrs, because TextView sets imeOptions there and
        // adds the no-enter-action flag for multi-line text; clearing first would be overwritten.
        InputConnection connection = super.onCreateInputConnection(outAttrs);

        // Mask out the no-enter-action flag
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;

        return connection;
    }

}
