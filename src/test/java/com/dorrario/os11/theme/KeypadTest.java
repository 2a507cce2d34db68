/*
 * Exercises the keypad tab: the digit and symbol keys, the shortened number display, delete and
 * clear, dialling, leaving and returning, and handing the number to the new contact form.
 * Everything is checked through the tv_number text and the visibility of the add and delete
 * buttons.
 */
package com.dorrario.os11.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrario.os11.theme.providers.PhoneProviders;
import com.dorrario.os11.theme.screen.AddContactFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The keypad tab. */
@RunWith(RobolectricTestRunner.class)
public class KeypadTest {
    /**
     * Set by the test before shown reads from it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        PhoneProviders.registerAll();
    }

    @Test
    public void keypadTypesShortensClearsCallsAndAdds() {
        main = TestPhone.startMain(3);
        View add = main.findViewById(R.id.btn_add);
        View delete = main.findViewById(R.id.btn_dell);
        // The keys are listed in keypad order, so typing them all gives "123456789*0#", and keys[i
        // % 12] cycles through them.
        int[] keys = {R.id.btn_num1, R.id.btn_num2, R.id.btn_num3, R.id.btn_num4, R.id.btn_num5, R.id.btn_num6,
                R.id.btn_num7, R.id.btn_num8, R.id.btn_num9, R.id.btn_star, R.id.btn_num0, R.id.btn_sharp};
        for (int key : keys) {
            main.findViewById(key).performClick();
        }
        assertEquals("123456789*0#", shown());
        assertEquals(View.VISIBLE, add.getVisibility());
        for (int i = 0; i < 4; i++) {
            main.findViewById(keys[i]).performClick();
        }
        // Past 15 characters the display keeps only the last 15, behind "...". The 16 typed
        // characters "123456789*0#1234" show as "..." plus "23456789*0#1234".
        assertEquals("...23456789*0#1234", shown());
        delete.performClick();
        // Delete drops the last character, and the 15 that are left fit and show in full.
        assertEquals("123456789*0#123", shown());
        // A long press clears the number and hides delete.
        delete.performLongClick();
        assertEquals("", shown());
        assertEquals(View.INVISIBLE, delete.getVisibility());
        main.findViewById(R.id.btn_num1).performClick();
        main.findViewById(R.id.btn_num2).performClick();
        delete.performClick();
        assertEquals("1", shown());
        main.findViewById(R.id.btn_sharp).performClick();
        main.findViewById(R.id.img_call).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        // "#" is percent-encoded as %23 in the tel URI, and the display clears once the call
        // starts.
        assertEquals(Intent.ACTION_CALL + " tel:1%23", call.getAction() + " " + call.getData());
        assertEquals("", shown());
        main.findViewById(R.id.btn_num7).performClick();
        // Leaving and coming back drops the typed 7 and hides delete again.
        TestPhone.leaveAndReturn();
        assertEquals("", shown());
        assertEquals(View.INVISIBLE, delete.getVisibility());
        for (int i = 0; i < 16; i++) {
            main.findViewById(keys[i % 12]).performClick();
        }
        add.performClick();
        TestPhone.settle();
        assertTrue(TestPhone.shown(main) instanceof AddContactFragment);
        // The form gets all 16 characters, not the shortened display text.
        assertEquals("123456789*0#1234", ((TextView) main.findViewById(R.id.ed_tel)).getText().toString());
    }

    private String shown() {
        return ((TextView) main.findViewById(R.id.tv_number)).getText().toString();
    }
}
