package com.brilerel.link.ble;

/**
 * Ble服务UUID常量定义
 */

public class BleConst {
    // Nordic UART Service
    public final static String UUID_NORDIC_UART_SERVICE = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";
    // TX for Control
    public final static String UUID_TX_CHARACTERISTIC = "6e400002-b5a3-f393-e0a9-e50e24dcca9e";
    // RX for Control
    public final static String UUID_RX_CHARACTERISTIC = "6e400003-b5a3-f393-e0a9-e50e24dcca9e";
    /**
     * Standard Client Characteristic Configuration descriptor; writing it turns on notifications
     * or indications for its characteristic.
     */
    public static final String UUID_RX_CHARACTERISTIC_DESCRIPTOR = "00002902-0000-1000-8000-00805f9b34fb";
}
