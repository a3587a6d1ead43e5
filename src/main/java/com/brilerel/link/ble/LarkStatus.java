package com.brilerel.link.ble;

/**
 * 保存Lark的当前状态
 */
public class LarkStatus {
    // 连接状态
    public static int connectStatus = 0;
    // 触摸板状态
    public static int tpStatus = 0;
    // hfp音量
    public static int hfpVolume = -1;
    // a2dp音量
    public static int a2dpVolume = -1;
    // 耳机是否佩戴
    public static int headsetStatus = -1;
    // 距离传感器
    public static int psensorStatus = -1;
    // 版本号
    public static String version = "unknown";
}
