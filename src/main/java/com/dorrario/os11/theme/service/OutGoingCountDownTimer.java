/*
 * Shows the outgoing screen's comingSoonView while a countdown runs and, when it ends, sets it to
 * GONE (not INVISIBLE as on the off-hook screen), so it also stops taking layout space.
 */
package com.dorrario.os11.theme.service;

import android.os.CountDownTimer;
import android.view.View;

class OutGoingCountDownTimer extends CountDownTimer {
    final OutGoingClickListener listener;

    OutGoingCountDownTimer(OutGoingClickListener outgoingclicklistener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        listener = outgoingclicklistener;
    }

    public void onFinish() {
        listener.service.comingSoonView.setVisibility(View.GONE);
        // Nulling the field lets the next click skip the cancel step.
        listener.service.timer = null;
    }

    public void onTick(long millisUntilFinished) {
        // Each tick shows the view again.
        listener.service.comingSoonView.setVisibility(View.VISIBLE);
    }
}
