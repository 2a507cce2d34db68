package com.dorrario.os11.theme.service;

// Advances the call timer by one second, shows it as hh:mm:ss and reschedules itself.
class TimerTickRunnable implements Runnable {
	final OffHookCallScreenService service;

	TimerTickRunnable(OffHookCallScreenService paramOffHookCallScreenService) {
		this.service = paramOffHookCallScreenService;
	}

	@Override
	public void run() {
		// Example: 3725000 ms gives 0 days, 1 hour, 2 minutes and 5 seconds, shown as 01:02:05.
		// Whole days are dropped, so 90000 s shows 01:00:00.
		this.service.elapsedMillis += 1000;
		int i = this.service.elapsedMillis / 1000 / 86400;
		int j = (this.service.elapsedMillis / 1000 - i * 86400) / 3600;
		int k = (this.service.elapsedMillis / 1000 - i * 86400 - j * 3600) / 60;
		int m = (this.service.elapsedMillis / 1000) % 60;
		String str1 = String.format("%02d", new Object[] { Integer.valueOf(j) });
		String str2 = String.format("%02d", new Object[] { Integer.valueOf(k) });
		String str3 = String.format("%02d", new Object[] { Integer.valueOf(m) });
		this.service.timerView.setText(str1 + ":" + str2 + ":" + str3);
		// Posting the service's timerTask, which is this runnable, keeps one tick per second until
		// the handler's callbacks stop.
		this.service.handler.postDelayed(this.service.timerTask, 1000L);
	}
}
