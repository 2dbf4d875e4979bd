/*
 * Formats a phone-number EditText while it is edited, keeping a "+92 " prefix and inserting a
 * space after the next three characters; it also blocks the field's copy/paste selection menu.
 */
package com.tordelio.eatmubarak.utilities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

public class PhoneWatcher implements TextWatcher {

    public final EditText editText;

    public PhoneWatcher(EditText editText) {
        super();

        this.editText = editText;

        // Disable the text selection action mode (copy/paste) on the field
        this.editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {}

            // Returning false here keeps the action mode from starting.
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keep the "+92 " prefix and insert/remove the space after the operator code
        if (s.length() == 3 && count == 0) {
            // A deletion that leaves three characters, e.g. "+92 " becoming "+92", resets the
            // prefix; the new length 4 matches no branch, so the nested call from setText ends.
            editText.setText("+92 ");
            editText.setSelection(editText.getText().length());
        }

        if (s.length() == 7 && count == 1) {
            // Typing the seventh character, e.g. "+92 300", appends a space, giving length 8.
            editText.setText(s.toString() + " ");
            editText.setSelection(editText.getText().length());
        }

        if (s.length() == 7 && count == 0) {
            // Deleting back to seven characters, e.g. the space in "+92 300 ", keeps the first
            // six, "+92 30", so the last digit goes too.
            editText.setText(s.toString().substring(0, 6));
            editText.setSelection(editText.getText().length());
        }
    }

    public void afterTextChanged(Editable s) {
    }
}
