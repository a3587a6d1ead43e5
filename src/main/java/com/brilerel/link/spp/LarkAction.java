/*
 * Mutable result of decoding one packet; any field the decoder does not set keeps its -1 or
 * "unknown" default.
 */
package com.brilerel.link.spp;

public class LarkAction {
    public int action = -1;
    public int data = -1;
    public byte[] mac = new byte[6];
    public int extra = -1;
    public String version = "unknown";
}
