/*
 * Sleeps ten seconds, then sets the service's static QueueThread flag to false.
 */
package com.quasavex.picovrlib.hummingbird;

final class QueueResetTask implements Runnable {
	QueueResetTask(HummingBirdControllerService service) {
	}

	public final void run() {
		try {
			Thread.sleep(10000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		HummingBirdControllerService.QueueThread = false;
	}
}
