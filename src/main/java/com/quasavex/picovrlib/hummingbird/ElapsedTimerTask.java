/*
 * Timer task that adds 1000 ms to the owner's shared elapsedMillis counter on each run.
 */
package com.quasavex.picovrlib.hummingbird;

import java.util.TimerTask;

final class ElapsedTimerTask extends TimerTask {
	private HummingBirdControllerService owner;

	ElapsedTimerTask(HummingBirdControllerService service) {
		this.owner = service;
	}

	public final void run() {
		// The int cast keeps the counter 32-bit.
		this.owner.timingState.elapsedMillis = (int) (this.owner.timingState.elapsedMillis + 1000L);
	}
}
