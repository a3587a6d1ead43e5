/*
 * Runs a polling loop for as long as the service's pollRunning flag stays true. Each pass sleeps
 * about 5 ms and sends one requested block while holding pollLock. It then recomputes lastMillis
 * as the current time minus startMillis, and may call reportOtaProgress.
 */
package com.quasavex.picovrlib.hummingbird;

final class ControllerPollTask implements Runnable {
	private HummingBirdControllerService service;

	ControllerPollTask(HummingBirdControllerService service) {
		this.service = service;
	}

	public final void run() {
		while (this.service.pollRunning == true) {
			try {
				Thread.sleep(5L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			int i = 0;
			// i starts at 0 and is incremented after the send, so this inner loop sends at most
			// one block per pass. It sends none if pollRunning turned false during the sleep.
			while ((i <= 0) & (this.service.pollRunning == true)) {
				this.service.pollLock.lock();
				HummingBirdControllerService.sendRequestedBlock(this.service);
				i++;
				this.service.pollLock.unlock();
			}

			// The second step runs only when lastMillis, the update's time so far, is a multiple of 100.
			this.service.timingState.lastMillis = System.currentTimeMillis() - this.service.timingState.startMillis;
			if (this.service.timingState.lastMillis % 100L < 1L) {
				HummingBirdControllerService.reportOtaProgress(this.service);
			}
		}
		return;
	}
}
