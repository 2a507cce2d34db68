/*
 * Reacts to check changes on the off-hook call screen's buttons; only the speaker toggle does
 * anything, passing its new checked state with the service's static context to
 * CallUtils.setSpeakerphone, while every other listed button, and any unlisted one, leaves state
 * untouched.
 */
package com.dorrario.os11.theme.service;

import android.widget.CompoundButton;

import com.dorrario.os11.theme.others.CallUtils;

class OffHookCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final OffHookCallScreenService service;

    OffHookCheckedListener(OffHookCallScreenService offhookcallscreenservice) {
        super();
        service = offhookcallscreenservice;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (button == service.muteButton) {
        } else if (button == service.keypadButton) {
            return;
        } else if (button == service.speakerCheck) {
            CallUtils.setSpeakerphone(OffHookCallScreenService.context, isChecked);
            return;
        } else if (button == service.addCallCheck) {
            return;
        } else if (button == service.facetimeButton) {
            return;
        } else if (button == service.contactsButton) {
            return;
        }
    }
}
