package com.quasavex.hummingbirdsvc;

/**
 * A scanned controller: name, MAC and RSSI, the RSSI being the average of the readings so far.
 */
public class HbDeviceInfo {

    private String deviceName;
    private String deviceMacAddress;
    private int deviceRssi;
    private int scanCount;
    private int sumDeviceRssi;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    public int getDeviceRssi() {
        return deviceRssi;
    }

    public void setDeviceRssi(int deviceRssi) {
        this.deviceRssi = deviceRssi;
    }

    public void setScanCount(int scanCount) {
        this.scanCount = scanCount;
    }

    public void setSumDeviceRssi(int sumDeviceRssi) {
        this.sumDeviceRssi = sumDeviceRssi;
    }

    /** Adds another reading of the same device and keeps the average. */
    public void updateExistDeviceRssi(HbDeviceInfo reading) {
        // Starting from a count and sum of zero, the first reading becomes the average. Any seeds
        // set through setScanCount and setSumDeviceRssi must describe the same readings.
        scanCount++;
        sumDeviceRssi += reading.getDeviceRssi();
        // Integer division truncates toward zero. For example, count 1 and sum -60, then a reading
        // of -63, give count 2, sum -123 and RSSI -61.
        deviceRssi = sumDeviceRssi / scanCount;
    }
}
