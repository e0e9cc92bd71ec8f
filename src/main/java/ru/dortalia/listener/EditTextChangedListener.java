/*
 * Adapts TextWatcher so that subclasses get a single callback after each edit, with both the
 * watched EditText and its new content; the before and during callbacks do nothing.
 */
package ru.dortalia.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public abstract class EditTextChangedListener implements TextWatcher {

    private final EditText editTextView;

    public EditTextChangedListener(EditText editTextView) {
        this.editTextView = editTextView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after the change has been applied, so s already holds the final text.
        onTextChanged(editTextView, s);
    }

    public abstract void onTextChanged(EditText editText, Editable editable);
}
