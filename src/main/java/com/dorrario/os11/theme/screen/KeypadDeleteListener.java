/*
 * Removes the last character of the keypad fragment's input on each tap of delete and redraws the
 * number, truncating long input the same way digit entry does.
 */
package com.dorrario.os11.theme.screen;

import android.view.View;

class KeypadDeleteListener implements View.OnClickListener {
    final KeypadFragment2 keypadFragment;

    KeypadDeleteListener(KeypadFragment2 keypadFragment) {
        this.keypadFragment = keypadFragment;
    }

    public void onClick(View view) {
        // Drops exactly one character, so a 16-character input becomes 15 and the else branch
        // below then shows it in full without the ellipsis.
        this.keypadFragment.input = this.keypadFragment.input.substring(0, this.keypadFragment.input.length() - 1);
        if (this.keypadFragment.input.length() > 15) {
            // Example: with 17 characters left, substring(2, 17) keeps the last 15, shown as "..."
            // followed by those 15.
            this.keypadFragment.displayText = this.keypadFragment.input.substring(this.keypadFragment.input.length() - 15, this.keypadFragment.input.length());
            this.keypadFragment.displayText = "..." + this.keypadFragment.displayText;
            this.keypadFragment.numberText.setText(this.keypadFragment.displayText);
        } else {
            this.keypadFragment.numberText.setText(this.keypadFragment.input);
        }
        if (this.keypadFragment.input.length() == 0) {
            // Delete is hidden once input is empty, because taking a character off an empty
            // string throws.
            this.keypadFragment.addButton.setVisibility(View.INVISIBLE);
            this.keypadFragment.deleteButton.setVisibility(View.INVISIBLE);
        }

    }
}
