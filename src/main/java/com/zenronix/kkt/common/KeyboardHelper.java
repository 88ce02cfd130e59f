/*
 * Brings up the soft keyboard for an EditText. It makes the field focusable and focused, asks the
 * input method to show the keyboard at once, and asks again through ShowKeyboardTask 500 ms later
 * on a new Timer's thread.
 */
package com.zenronix.kkt.common;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;

public class KeyboardHelper {
    public void showKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, 0);
        new Timer().schedule(new ShowKeyboardTask(this, editText), 500);
    }
}
