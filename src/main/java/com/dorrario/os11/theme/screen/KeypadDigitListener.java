/*
 * Appends the label of the tapped key to the keypad fragment's input and shows it, so the input
 * string, not the text view, holds the full number.
 */
package com.dorrario.os11.theme.screen;

import android.view.View;

import com.dorrario.os11.theme.others.TextviewNormalIos;

class KeypadDigitListener implements View.OnClickListener {
    final KeypadFragment2 keypadFragment;

    KeypadDigitListener(KeypadFragment2 keypadFragment) {
        this.keypadFragment = keypadFragment;
    }

    public void onClick(View view) {
        // Any key press makes add and delete available.
        this.keypadFragment.addButton.setVisibility(View.VISIBLE);
        this.keypadFragment.deleteButton.setVisibility(View.VISIBLE);
        // The clicked view must be a TextviewNormalIos; its displayed text is appended unchanged,
        // one key label per tap.
        this.keypadFragment.input = this.keypadFragment.input + ((TextviewNormalIos) view).getText().toString();
        // Long numbers show only their last 15 characters
        if (this.keypadFragment.input.length() > 15) {
            // Example: 16 characters give substring(1, 16), so the view reads "..." followed by
            // characters 2 to 16.
            this.keypadFragment.displayText = this.keypadFragment.input.substring(this.keypadFragment.input.length() - 15, this.keypadFragment.input.length());
            this.keypadFragment.displayText = "..." + this.keypadFragment.displayText;
            this.keypadFragment.numberText.setText(this.keypadFragment.displayText);
            // Returning here skips the plain setText below, which would otherwise overwrite the
            // truncated text.
            return;
        }
        this.keypadFragment.numberText.setText(this.keypadFragment.input);
    }
}
