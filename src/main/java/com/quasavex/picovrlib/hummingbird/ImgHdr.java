package com.quasavex.picovrlib.hummingbird;

/**
 * A firmware image's header: version (its lowest bit tells image a from b), length in 4-byte
 * words, and the 4-byte id that says which update type the image is for.
 */
public class ImgHdr {

    long version;
    long length;
    Character imageType;
    byte[] uid = new byte[4];
}
