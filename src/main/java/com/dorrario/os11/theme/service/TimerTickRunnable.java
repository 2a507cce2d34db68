/*
 * Ticks the off-hook call timer on the service's handler and writes the result into its timerView.
 * Each run posts service.timerTask, which is this same instance, so a single chain keeps ticking.
 */
package com.dorrario.os11.theme.service;

// Advances the call timer by one second, shows it as hh:mm:ss and reschedules itself.
class TimerTickRunnable implements Runnable {
	final OffHookCallScreenService service;

	TimerTickRunnable(OffHookCallScreenService service) {
		this.service = service;
	}

	@Override
	public void run() {
		this.service.elapsedMillis += 1000;
		// Example: 3,725,000 ms is 3725 s, giving 0 days, 1 hour, (3725 − 3600) / 60 = 2 minutes
		// and 3725 % 60 = 5 seconds, shown as 01:02:05. Whole days are subtracted but not
		// displayed, so after 24 hours the shown hours start again from 00.
		int days = this.service.elapsedMillis / 1000 / 86400;
		int hours = (this.service.elapsedMillis / 1000 - days * 86400) / 3600;
		int minutes = (this.service.elapsedMillis / 1000 - days * 86400 - hours * 3600) / 60;
		int seconds = (this.service.elapsedMillis / 1000) % 60;
		this.service.timerView.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
		this.service.handler.postDelayed(this.service.timerTask, 1000L);
	}
}
