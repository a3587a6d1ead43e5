/*
 * Carries a battery's status, level and temperature, plus three spare integers, between processes
 * as a Parcelable. writeToParcel writes the six values in a fixed order. The Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two must always change
 * together. toString prints one value per line for logging.
 */
package com.prilevik.pvrservice;

import android.os.Parcel;
import android.os.Parcelable;

public class BatteryInfo implements Parcelable{
    /***
     * the status of the battery
     */
    private int mStatus;
    /***
     * the level of the battery
     */
    private int mLevel;
    /***
     * the temperature of the battery
     */
    private float mTemperature;
    private int mReserved_1;
    private int mReserved_2;
    private int mReserved_3;
    
    /**
     * Reads in exactly the order writeToParcel writes: int, int, float, then three ints. A Parcel
     * stores no field names, so moving one read shifts every later value.
     */
    protected BatteryInfo(Parcel in) {
		mStatus = in.readInt();
		mLevel = in.readInt();
		mTemperature = in.readFloat();
		mReserved_1 = in.readInt();
		mReserved_2 = in.readInt();
		mReserved_3 = in.readInt();
	}
    
    public BatteryInfo(int status, int level, float temperature, int reserved_1, int reserved_2, int reserved_3) {
    	this.mStatus = status;
    	this.mLevel = level;
    	this.mTemperature = temperature;
    	this.mReserved_1 = reserved_1;
    	this.mReserved_2 = reserved_2;
    	this.mReserved_3 = reserved_3;
    }
    
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public int getLevel() {
        return mLevel;
    }

    public int getReserved_1() {
        return mReserved_1;
    }

    public int getReserved_2() {
        return mReserved_2;
    }

    public int getReserved_3() {
        return mReserved_3;
    }

    public int getStatus() {
        return mStatus;
    }

    public float getTemperature() {
        return mTemperature;
    }

    public void setLevel(int level) {
        this.mLevel = level;
    }

    public void setReserved_1(int reserved_1) {
        this.mReserved_1 = reserved_1;
    }

    public void setReserved_2(int reserved_2) {
        this.mReserved_2 = reserved_2;
    }

    public void setReserved_3(int reserved_3) {
        this.mReserved_3 = reserved_3;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public void setTemperature(float temperature) {
        this.mTemperature = temperature;
    }

	@Override
	public String toString() {
        // Produces seven lines: a header, then one name:value line per field, with no newline
        // after the last.
        StringBuffer sb = new StringBuffer();
        sb.append("BatteryInfo:\n");
        sb.append("status:" + getStatus() + "\n");
        sb.append("level:" + getLevel() + "\n");
        sb.append("temperature:" + getTemperature() + "\n");
        sb.append("reserved_1:" + getReserved_1() + "\n");
        sb.append("reserved_2:" + getReserved_2() + "\n");
        sb.append("reserved_3:" + getReserved_3());
		return sb.toString();
	}

	/**
	 * Any field added here needs a matching read at the same position in the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mStatus);
		dest.writeInt(mLevel);
		dest.writeFloat(mTemperature);
		dest.writeInt(mReserved_1);
		dest.writeInt(mReserved_2);
		dest.writeInt(mReserved_3);
	}
	
	/**
	 * The framework finds this through the public static field named CREATOR when it rebuilds a
	 * BatteryInfo from a Parcel.
	 */
	public static final Parcelable.Creator<BatteryInfo> CREATOR = new Parcelable.Creator<BatteryInfo>() {
        public BatteryInfo createFromParcel(Parcel in) {
            return new BatteryInfo(in);
        }

        // Returns an array of nulls, which the framework fills when it unmarshals typed arrays.
        public BatteryInfo[] newArray(int size) {
            return new BatteryInfo[size];
        }
    };

}
