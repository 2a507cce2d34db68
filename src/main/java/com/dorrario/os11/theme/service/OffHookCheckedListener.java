package com.dorrario.os11.theme.service;

import android.widget.CompoundButton;

import com.dorrario.os11.theme.others.CallUtils;

class OffHookCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final OffHookCallScreenService service;

    OffHookCheckedListener(OffHookCallScreenService offhookcallscreenservice) {
        super();
        service = offhookcallscreenservice;
    }

    /**
     * Only the speaker toggle does anything. Its checked state goes straight to CallUtils, and
     * every other button leaves audio unchanged.
     */
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (compoundbutton == service.muteButton) {
        } else if (compoundbutton == service.keypadButton) {
            return;
        } else if (compoundbutton == service.speakerCheck) {
            // Passes the new checked state, so the speaker follows the toggle.
            CallUtils.setSpeakerphone(OffHookCallScreenService.context, flag);
            return;
        } else if (compoundbutton == service.addCallCheck) {
            return;
        } else if (compoundbutton == service.facetimeButton) {
            return;
        } else if (compoundbutton == service.contactsButton) {
            return;
        }
    }
}
