/*
 * Constants shared by the headset code: intent action strings for the broadcasts the headset side
 * sends, such as disconnection, query, status, SPP connection, missing-headset warning, volume and
 * proximity sensor. They also include integer action codes for touchpad gestures, buttons, audio
 * jack, sensor, version, OTA results and A2DP events.
 */
package com.brilerel.link.ble;

public class LarkDefine {
    // 耳机反馈的广播常量
    public static final String INTENT_ACTION_BT_DISCONNECTED =  "com.quasavex.lark.disconnected";
    public static final String INTENT_ACTION_QUERY =            "com.quasavex.lark.query";
    public static final String INTENT_ACTION_LARK_STATUS =      "com.quasavex.lark.status";
    public static final String INTENT_ACTION_SPPCONNECTED =     "com.quasavex.lark.sppconnected";
    public static final String INTENT_ACTION_LARK_NO_HEADSET =  "com.quasavex.lark.headset.warning";
    public static final String INTENT_ACTION_VOLUME =           "com.quasavex.lark.volume";
    public static final String INTENT_ACTION_SENSOR =           "com.quasavex.lark.psensor";

    /**
     * The action codes are plain ints running from 1 to 16 and then 18 to 28, with no 17 defined.
     * Code that matches on them depends on these exact numbers, so changing one breaks every match
     * that uses it.
     */
    public static final int ACTION_LARK_CLICK =                 1;
    public static final int ACTION_LARK_TP_UP =                 2;
    public static final int ACTION_LARK_TP_DOWN =               3;
    public static final int ACTION_LARK_TP_LEFT =               4;
    public static final int ACTION_LARK_TP_RIGHT =              5;
    public static final int ACTION_LARK_BACK =                  6;
    public static final int ACTION_LARK_BACK_LONG_PRESS =       7;
    public static final int ACTION_QUERY_AUDIO_BLUETOOTH_SUCCESS =                     8;
    public static final int ACTION_VOLUME_CHANGE =              9;
    public static final int ACTION_MFB =                        10;
    public static final int ACTION_AUDIOJACK_IN =               11;
    public static final int ACTION_AUDIOJACK_LOSE =             12;
    /**
     * The sensor codes 13 to 15 cover near, far and error, so a handler that covers only near and
     * far leaves 15 unhandled.
     */
    public static final int ACTION_SENSOR_NEAR =                13;
    public static final int ACTION_SENSOR_FAR =                 14;
    public static final int ACTION_SENSOR_ERROR =               15;
    public static final int ACTION_LARK_VERSION_REC =           16;

    /**
     * The OTA outcomes occupy the block 18 to 24: battery state, packet, checksum, flash write and
     * version results.
     */
    public static final int ACTION_OTA_FULL_BATTERY =           18;
    public static final int ACTION_OTA_LOW_BATTERY =            19;
    public static final int ACTION_OTA_PACKET_ERROR =           20;
    public static final int ACTION_OTA_CHECKSUM_ERROR =         21;
    public static final int ACTION_OTA_CHECKSUM_SUCCESS =       22;
    public static final int ACTION_OTA_FLASH_WRITE_ERROR =      23;
    public static final int ACTION_OTA_VERSION_INVALID =        24;
    /**
     * The A2DP codes 25 to 28 cover a disconnect request, the two connection results and a stop of
     * the disconnect attempts.
     */
    public static final int ACTION_DISCONNECT_A2DP =            25;
    public static final int ACTION_A2DP_DISCONNECTED =          26;
    public static final int ACTION_A2DP_CONNECTED =             27;
    public static final int ACTION_STOP_TRYING_DISCONNECT_A2DP = 28;
}
