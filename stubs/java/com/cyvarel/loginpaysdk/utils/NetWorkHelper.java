/*
 * Stand-in for the payment SDK's network helper (the SDK is not rebuilt here).
 */
package com.cyvarel.loginpaysdk.utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetWorkHelper {

    /** This device's first IPv4 address that is not a loopback one, or 127.0.0.1. */
    public static String getLocalHostIp() {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.w("NetWorkHelper", e.toString());
        }
        return "127.0.0.1";
    }
}
