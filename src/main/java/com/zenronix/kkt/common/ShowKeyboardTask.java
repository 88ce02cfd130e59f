/*
 * Runs once from the Timer that KeyboardHelper schedules and repeats the request to show the soft
 * keyboard for the stored EditText. It runs on the Timer's background thread rather than the UI
 * thread.
 */
package com.zenronix.kkt.common;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {

    final KeyboardHelper helper;
    private final EditText editText;

    ShowKeyboardTask(KeyboardHelper helper, EditText editText) {
        this.helper = helper;
        this.editText = editText;
    }

    @Override
    public void run() {
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, 0);
    }
}
