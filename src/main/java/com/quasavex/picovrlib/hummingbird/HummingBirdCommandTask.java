/*
 * Builds a fixed five-byte command on each run and sends it through the service reached via the
 * holder's gattCallback.
 */
package com.quasavex.picovrlib.hummingbird;

final class HummingBirdCommandTask implements Runnable {
	private StartupTasksTimerTask holder;

	HummingBirdCommandTask(StartupTasksTimerTask holder) {
		this.holder = holder;
	}

	public final void run() {
		byte[] command = new byte[5];

		command[0] = -118;
		command[1] = 2;
		command[2] = -16;
		command[3] = 0;
		command[4] = 20;
		HummingBirdControllerService.sendPacket(this.holder.gattCallback.service, command);
	}
}
