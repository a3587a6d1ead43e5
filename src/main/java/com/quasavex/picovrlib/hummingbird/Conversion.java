package com.quasavex.picovrlib.hummingbird;

/**
 * 16-bit values as the firmware update packets carry them, low byte first.
 */
public class Conversion {

    public static long buildUint16(byte hi, byte lo) {
        // The masks keep sign bits out: hi 0x12 and lo 0xF4 give 0x12F4, never a negative value.
        return ((hi & 0xff) << 8) | (lo & 0xff);
    }

    public static byte loUint16(long value) {
        return (byte) (value & 0xff);
    }

    public static byte hiUint16(long value) {
        return (byte) ((value >> 8) & 0xff);
    }
}
