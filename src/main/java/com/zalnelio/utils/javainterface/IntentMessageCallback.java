/*
 * Callback with GetMessage for a type and value pair, and noMessage.
 */
package com.zalnelio.utils.javainterface;

public interface IntentMessageCallback {

    public void GetMessage(String type, String messageValue);

    public void noMessage();


}
