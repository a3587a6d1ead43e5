/*
 * Provides static one-letter logging methods, each passing its message unchanged to the LogToFile
 * method of the same level.
 */
package com.zalnelio.utils;

public class LogManager {

    public static void E(String msg) {
        LogToFile.e(msg);
    }

    public static void D(String msg) {
        LogToFile.d(msg);
    }

    public static void V(String msg) {
        LogToFile.v(msg);
    }

    public static void I(String msg) {
        LogToFile.i(msg);
    }

    public static void W(String msg) {
        LogToFile.w(msg);
    }

}
