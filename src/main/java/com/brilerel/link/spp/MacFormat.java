package com.brilerel.link.spp;

import java.nio.charset.StandardCharsets;

/**
 * Text forms of the headset's byte fields.
 */
public class MacFormat {

    /** The version that the headset sends as ASCII text, zero bytes padding it: "V1.2.3". */
    public static String versionByte2String(byte[] version) {
        // Stops at the first zero byte, so {'V','1',0,0} gives "V1". With no zero byte all bytes
        // are used, and an empty array gives "".
        int length = 0;
        while (length < version.length && version[length] != 0) {
            length++;
        }
        return new String(version, 0, length, StandardCharsets.US_ASCII).trim();
    }
}
