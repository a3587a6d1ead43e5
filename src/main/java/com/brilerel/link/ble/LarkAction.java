package com.brilerel.link.ble;

/**
 * 存放Lark设备头部返回的数据
 */
public class LarkAction {
    // action传递的数据
    public int action = -1;
    // 动作数据
    public int data = -1;
    // 额外数据
    public int extra = -1;
    // 设备mac地址
    public byte[] mac = new byte[6];
    // 设备版本号
    public String version = "unknown";
    // 包数量
    public int packetNum = -1;

}
