/*
 * Callback that receives a single string message through electricity.
 */
package com.zalnelio.utils.javainterface;

public interface ElectricityCallback {
    public void electricity(String intentMessage);
}
