package com.quasavex.picovrlib.hummingbird;

/**
 * Progress of a firmware update: bytes and blocks sent, and the number of blocks in the image.
 */
public class ProgInfo {

    long iBytes;
    long iBlocks;
    long nBlocks;
}
