/*
 * Holds per-controller values: a Character, two longs that start at -1, and a four-byte buffer.
 */
package com.quasavex.picovrlib.hummingbird;

class ControllerState {
	Character character;
	long first = -1L;
	long second = -1L;
	byte[] data = new byte[4];

	ControllerState(HummingBirdControllerService service) {
	}
}
