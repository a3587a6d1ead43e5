/*
 * Shared integer and string constants for the link code, in groups: internal message codes, remote
 * key codes, action codes that LarkActionAnalyse stores in LarkAction.action, HID and TP states,
 * Intent broadcast actions, connection, headset and pSensor states, and hand states. Several
 * groups reuse the same small numbers, so a value only has meaning together with its group; 68 is
 * both MSG_LARK_HID_PHONE_CONNECT and ACTION_HID_MAC_REC_ALREADY_BONDED, and eight constants
 * across different groups equal 0.
 */
package com.brilerel.link.spp;

public class LarkDefine {
    public static final int PACKAGE_LENGTH = 900;    // spp虚拟串口最大的包传输长度

    // LarkManager 内部的操作
    public static final int MSG_LARK_SPP_REFRESH = -1;    // 刷新界面
    /**
     * Every value in this message group is distinct, negative and non-negative alike; a new code
     * must avoid the taken ones, such as -50 to -56, -60, -99 and 61 to 68.
     */
    public static final int MSG_LARK_CONNECT = 0;        // 发起连接蓝牙
    public static final int MSG_LARK_CONNECT_SUCCESS = 1;    // 连接上Lark 返回
    public static final int MSG_LARK_CONNECT_FAILURE = 2;    // 连接失败，需要再次连接
    public static final int MSG_LARK_CONNECT_ALL_FAILURE = 3;    // 连接失败，超过了最大连接次数
    public static final int MSG_LARK_RECEVICE_DATA = 10;    // 收到来自Lark的数据
    public static final int MSG_LARK_COMMAND_QUERY = 20;    // 下达查询指令
    public static final int MSG_LARK_COMMAND_QUERY_VERSION = 30;    // 下达查询版本指令
    public static final int MSG_LARK_CONNECT_REQUEST = -99;    // 用户发起了连接Lark的操作
    public static final int MSG_LARK_HID_BOUND = -51;    // 绑定HID
    public static final int MSG_LARK_HID_QUERY_ADDR = -50;    // 下达查找HID附近的指令
    public static final int MSG_LARK_HID_BOUND_REQUEST = -52;    // 发起绑定HID
    public static final int MSG_LARK_HID_BOUND_OK = -53;    // 绑定成功了

    /**
     * These four result codes, together with 65 to 67 and 68 below, fill the contiguous range 61
     * to 68 of this group.
     */
    public static final int MSG_LARK_HID_BOUND_RESULT_OK = 61;
    public static final int MSG_LARK_HID_BOUND_RESULT_NG = 62;
    public static final int MSG_LARK_HID_BOUND_OK_RESULT_OK = 63;
    public static final int MSG_LARK_HID_BOUND_OK_RESULT_NG = 64;
    public static final int MSG_LARK_HID_CONNECT_REQUEST = -54;            // 发起连接指定的HID设备
    public static final int MSG_LARK_HID_QUERY_STATUS = -55;            // 查询连接状态
    public static final int MSG_LARK_HID_RECONNECT_REQUEST = -56;        // 连接失败，重新连接
    public static final int MSG_LARK_HID_CONNECT_REQUEST_RESULT_OK = 65;
    public static final int MSG_LARK_HID_CONNECT_REQUEST_RESULT_NG = 66;
    public static final int MSG_LARK_HID_STATUS_QUERY_RESULT = 67;
    public static final int MSG_LARK_HID_CONNECTED_LIST_REFRESH = -60;
    public static final int MSG_LARK_HID_PHONE_CONNECT = 68;    // 手机连接上了SPP

    // 蓝牙遥控器的动作定义
    public static final int KEYCODE_SURE = 0;
    /**
     * These key values share numbers with the packet codes for clicks (5, 6, 7), menu (8) and back
     * (255); KEYCODE_TOUCH is 16, the same as 0x10, which LarkActionAnalyse rejects with null.
     */
    public static final int KEYCODE_UP = 1;
    public static final int KEYCODE_DOWN = 2;
    public static final int KEYCODE_LEFT = 3;
    public static final int KEYCODE_RIGHT = 4;
    public static final int KEYCODE_CLICK = 5;
    public static final int KEYCODE_DOUBLE_CLICK = 6;
    public static final int KEYCODE_HAND_SMOTHER = 7;
    public static final int KEYCODE_MENU = 8;
    public static final int KEYCODE_TOUCH = 16;
    public static final int KEYCODE_CANCEL = 255;

    // SPP 发出
    public static final int ACTION_LARK_BACK = 27;
    /**
     * Action codes are what the decoder writes, not the packet bytes themselves; for example a
     * first byte of 5 becomes 20, 255 becomes 27 and 0x52 becomes 70.
     */
    public static final int ACTION_LARK_TP_UP = 21;
    public static final int ACTION_LARK_TP_DOWN = 22;
    public static final int ACTION_LARK_TP_LEFT = 23;
    public static final int ACTION_LARK_TP_RIGHT = 24;
    public static final int ACTION_LARK_CLICK = 20;
    public static final int ACTION_LARK_DOUBLE_CLICK = 25;
    public static final int ACTION_LARK_HAND_SMOTHER = 26;
    public static final int ACTION_LARK_MENU = 28;
    public static final int ACTION_CAMERA = 40;
    public static final int ACTION_LARK_VERSION_REC = 70;
    /**
     * Produced from 0x50 packets whose byte 1 is 0x11, with byte 2 equal to 0x11 for near, 0x22
     * for far and 0x33 for error.
     */
    public static final int ACTION_SENSOR_NEAR = 10;
    public static final int ACTION_SENSOR_FAR = 11;
    public static final int ACTION_SENSOR_ERROR = 12;
    /**
     * Produced from 0x50 packets whose byte 1 is 0x22, with byte 2 equal to 0x11 for in and 0x22
     * for lose.
     */
    public static final int ACTION_AUDIOJACK_IN = 50;
    public static final int ACTION_AUDIOJACK_LOSE = 51;
    public static final int ACTION_HID_MAC_REC = 60;                    // 收到一个Lark的HID MAC地址
    public static final int ACTION_HID_MAC_REC_ALREADY_BONDED = 68;                    // 收到一个Lark的HID MAC地址 已经bond过
    /**
     * Comes with data and extra set from packet bytes 1 and 2, each in the range 0 to 255.
     */
    public static final int ACTION_VOLUME_CHANGE = 30;                    // 音量变化

    // SPP_HID 手柄，各种状态定义
    public static final int LARK_STATUS_HID_IDOL = 0;            // 空闲
    /**
     * Both the HID and TP groups start at 0, and CONNECTED is 2 here but 1 for TP, so the two
     * state groups cannot be compared directly.
     */
    public static final int LARK_STATUS_HID_CONNECTING = 1;    // 正在连接
    public static final int LARK_STATUS_HID_CONNECTED = 2;        // HID 连接上

    // SPP_HID 手柄，各种状态定义
    public static final int LARK_STATUS_TP_IDOL = 0;            // 空闲
    public static final int LARK_STATUS_TP_CONNECTED = 1;        // TP 上

    // 广播定义
    public static final String INTENT_ACTION_SPPCONNECTED = "com.quasavex.picovrlib.service.sppconnected"; // spp is connected
    public static final String INTENT_ACTION_LARK_NO_HEADSET = "com.quasavex.picovrlib.service.headset.warning";    // 无耳机警告
    public static final String INTENT_ACTION_QUERY = "com.quasavex.picovrlib.service.query";            // 查询Lark状态的广播
    public static final String INTENT_ACTION_LARK_STATUS = "com.quasavex.picovrlib.service.status";    // Lark的状态广播
    public static final String INTENT_ACTION_BT_DISCONNECTED = "com.quasavex.picovrlib.service.disconnected";    // 蓝牙断开的广播
    public static final String INTENT_ACTION_SENSOR = "com.quasavex.picovrlib.service.psensor";    // pSensor Change
    public static final String INTENT_ACTION_VOLUME = "com.quasavex.picovrlib.service.volume";    // VolumeChange

    // 状态常量
    public static final int LARK_STATUS_CONNECT_IDOL = 0;         // Lark 与 手机无连接
    /**
     * Same numbers as the HID states (0 idle, 1 connecting, 2 connected), but they describe a
     * different link.
     */
    public static final int LARK_STATUS_CONNECT_CONNECTING = 1;     // Lark 与 手机正在连接
    public static final int LARK_STATUS_CONNECT_CONNECTED = 2;     // Lark 与 手机已经连接
    public static final int LARK_STATUS_HEADSET_IN = 0;            // 耳机已插入
    public static final int LARK_STATUS_HEADSET_OUT = 1;        // 耳机已丢失
    /**
     * Converting from the action codes needs an explicit mapping, not an offset: NEAR 10 and FAR
     * 11 map to 0 and 1, but ERROR 12 maps to 9.
     */
    public static final int LARK_STATUS_PSENSOR_NEAR = 0;        // pSensor 靠近
    public static final int LARK_STATUS_PSENSOR_FAR = 1;        // pSensor 远离
    public static final int LARK_STATUS_PSENSOR_ERR = 9;         // pSensor数据有问题

    // 各种状态定义
    public static final int HAND_STATUS_UP = 0;        // 手柄抬起状态
    /**
     * Like the other state groups, up is 0 and down is 1, so these values must not be mixed with
     * the key codes, where 1 means up.
     */
    public static final int HAND_STATUS_DOWN = 1;    // 手柄按下状态
}
