/*
 * Stand-in for the payment SDK's request failure (the SDK is not rebuilt here).
 */
package com.cyvarel.loginpaysdk.exception;

public class PicoException extends Exception {
    public PicoException(Throwable cause) {
        super(cause);
    }
}
