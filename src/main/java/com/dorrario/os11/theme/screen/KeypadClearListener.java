/*
 * Long-pressing delete wipes the whole number: it empties the shown text and the shared input
 * string on the keypad fragment, then hides add and delete until a key is pressed again.
 */
package com.dorrario.os11.theme.screen;

import android.view.View;

class KeypadClearListener implements View.OnLongClickListener {
    final KeypadFragment2 keypadFragment;

    KeypadClearListener(KeypadFragment2 keypadFragment) {
        this.keypadFragment = keypadFragment;
    }

    public boolean onLongClick(View view) {
        this.keypadFragment.numberText.setText("");
        this.keypadFragment.input = "";
        this.keypadFragment.addButton.setVisibility(View.INVISIBLE);
        this.keypadFragment.deleteButton.setVisibility(View.INVISIBLE);
        // Returning true consumes the long press, so the plain click listener on the same button
        // does not also fire.
        return true;
    }
}
