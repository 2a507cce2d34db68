/*
 * Keeps the off-hook screen's comingSoonView visible on each tick of the countdown and hides it
 * when done, clearing the service's timer field so the next click knows no countdown is running.
 */
package com.dorrario.os11.theme.service;

import android.os.CountDownTimer;
import android.view.View;

class MuteCountDownTimer extends CountDownTimer {
    final MuteClickListener listener;

    MuteCountDownTimer( MuteClickListener muteclicklistener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        listener = muteclicklistener;
    }

    public void onFinish() {
        listener.service.comingSoonView.setVisibility(View.INVISIBLE);
        listener.service.timer = null;
    }

    public void onTick(long millisUntilFinished) {
        listener.service.comingSoonView.setVisibility(View.VISIBLE);
    }
}
