/*
 * Holds device version data as a Parcelable: firmware version, hardware version number, serial
 * number and three reserved strings. The wire order is firmware, hardware, serial, then the three
 * reserved strings, in both writeToParcel and the Parcel constructor. Null strings survive the
 * round trip, because Parcel's string methods encode null. toString joins all six fields into one
 * labelled multi-line string.
 */
package com.prilevik.pvrservice;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionInfo implements Parcelable {

    public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
        public VersionInfo createFromParcel(Parcel source) {
            return new VersionInfo(source);
        }

        public VersionInfo[] newArray(int size) {
            return new VersionInfo[size];
        }
    };
    private String mFirmwareVersion;
    private int mHardwareVersion;
    private String mReserved_1;
    private String mReserved_2;
    private String mReserved_3;
    private String mSerialNumber;

    /**
     * Serial number is read third, before the reserved strings, even though it is declared last;
     * this must match writeToParcel.
     */
    protected VersionInfo(Parcel in) {
        super();
        this.mFirmwareVersion = in.readString();
        this.mHardwareVersion = in.readInt();
        this.mSerialNumber = in.readString();
        this.mReserved_1 = in.readString();
        this.mReserved_2 = in.readString();
        this.mReserved_3 = in.readString();
    }

    public VersionInfo(String firmwareVersion, int hardwareVersion, String serialNumber, String reserved_1, String reserved_2, String reserved_3) {
        this.mFirmwareVersion = firmwareVersion;
        this.mHardwareVersion = hardwareVersion;
        this.mSerialNumber = serialNumber;
        this.mReserved_1 = reserved_1;
        this.mReserved_2 = reserved_2;
        this.mReserved_3 = reserved_3;
    }

    public int describeContents() {
        return 0;
    }

    public String getFirmwareVersion() {
        return this.mFirmwareVersion;
    }

    public int getHardwareVersion() {
        return this.mHardwareVersion;
    }

    public String getReserved_1() {
        return this.mReserved_1;
    }

    public String getReserved_2() {
        return this.mReserved_2;
    }

    public String getReserved_3() {
        return this.mReserved_3;
    }

    public String getSerialNumber() {
        return this.mSerialNumber;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.mFirmwareVersion = firmwareVersion;
    }

    public void setHardwareVersion(int hardwareVersion) {
        this.mHardwareVersion = hardwareVersion;
    }

    public void setReserved_1(String reserved_1) {
        this.mReserved_1 = reserved_1;
    }

    public void setReserved_2(String reserved_2) {
        this.mReserved_2 = reserved_2;
    }

    public void setReserved_3(String reserved_3) {
        this.mReserved_3 = reserved_3;
    }

    public void setSerialNumber(String serialNumber) {
        this.mSerialNumber = serialNumber;
    }

    /**
     * StringBuilder.append prints a null string field as the text "null", so a partly filled
     * object still formats.
     */
    public String toString() {
        return new StringBuffer().append(new StringBuilder("VersionInfo:\nfirmwareVersion:")
                .append(getFirmwareVersion()).append("\nhardwareVersion:").append(getHardwareVersion())
                .append("\nserialNumber:").append(getSerialNumber()).append("\nreserved_1:")
                .append(getReserved_1()).append("\nreserved_2:").append(getReserved_2())
                .append("\nreserved_3:").append(getReserved_3()).toString()).toString();
    }

    /**
     * Order and types here define the parcel layout; reordering breaks every reader built on the
     * Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mFirmwareVersion);
        dest.writeInt(this.mHardwareVersion);
        dest.writeString(this.mSerialNumber);
        dest.writeString(this.mReserved_1);
        dest.writeString(this.mReserved_2);
        dest.writeString(this.mReserved_3);
    }
}
