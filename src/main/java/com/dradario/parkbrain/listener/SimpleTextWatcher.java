/*
 * Supplies empty before-change and after-change callbacks, so a subclass only has to implement
 * onTextChanged.
 */
package com.dradario.parkbrain.listener;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
