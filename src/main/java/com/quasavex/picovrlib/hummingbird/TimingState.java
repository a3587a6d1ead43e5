/*
 * Holds millisecond timing values shared by one service's poll loop and its timer tasks.
 */
package com.quasavex.picovrlib.hummingbird;

final class TimingState {
	final HummingBirdControllerService owner;
	long startMillis = 0L;

	/**
	 * The poll loop sets this to the current time minus startMillis.
	 */
	long lastMillis = 0L;

	long pauseMillis = 0L;

	int elapsedMillis = 0;

	TimingState(HummingBirdControllerService service) {
		this.owner = service;
	}
}
