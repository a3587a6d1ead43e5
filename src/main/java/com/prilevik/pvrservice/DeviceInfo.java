/*
 * Carries a device's platform, model and product strings, its maximum CPU and GPU levels, and a
 * reserved int array between processes as a Parcelable. The public constructor takes the three
 * strings from android.os.Build rather than from its parameters, and takes the rest from the
 * caller. writeToParcel and the Parcel constructor move the fields in the same order. The reserved
 * array is read back into a preallocated array of four ints.
 */
package com.prilevik.pvrservice;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInfo implements Parcelable{
    /**
     * chip platform of the device
     */
    private String mPlatform;
    /**
     * model of the device
     */
    private String mModel;
    /**
     * product name of the device
     */
    private String mProductName;
    /**
     * maximum cpuLevel
     */
    private int mMaxCpuLevel;
    /**
     * maximum gpuLevel
     */
    private int mMaxGpuLevel;
    /**
     * reserved value
     */
    private int[] mReserved = new int[4];
    
    /**
     * The read order must match writeToParcel: three strings, two ints, then the array.
     */
    protected DeviceInfo(Parcel in) {
    	mPlatform = in.readString();
    	mModel = in.readString();
    	mProductName = in.readString();
    	mMaxCpuLevel = in.readInt();
    	mMaxGpuLevel = in.readInt();
    	// readIntArray fills the existing four-element array and throws when the written length is
    	// not four. So the sender's reserved array must hold exactly four ints.
    	in.readIntArray(mReserved);
	}
    
    public DeviceInfo(String platform, String model, String productName, int maxCpuLevel, int maxGpuLevel,	int[] reserved) {
    	// Build.BOARD, MODEL and PRODUCT describe the process that builds this object, whatever
    	// values the platform, model and productName arguments hold.
    	this.mPlatform = Build.BOARD;
    	this.mModel = Build.MODEL;
    	this.mProductName = Build.PRODUCT;
    	this.mMaxCpuLevel = maxCpuLevel;
    	this.mMaxGpuLevel = maxGpuLevel;
    	// Keeps the caller's array reference without copying it, so later edits to that array show
    	// up in getReserved and in what writeToParcel sends.
    	this.mReserved = reserved;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getMaxCpuLevel() {
        return mMaxCpuLevel;
    }

    public int getMaxGpuLevel() {
        return mMaxGpuLevel;
    }

    public String getModel() {
        return mModel;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getProductName() {
        return mProductName;
    }

    /**
     * Returns the internal array itself, so writing to it changes this object.
     */
    public int[] getReserved() {
        return mReserved;
    }

    public void setMaxCpuLevel(int maxCpuLevel) {
        this.mMaxCpuLevel = maxCpuLevel;
    }

    public void setMaxGpuLevel(int maxGpuLevel) {
        this.mMaxGpuLevel = maxGpuLevel;
    }
    
    public void setModel(String model) {
        this.mModel = model;
    }

    public void setPlatform(String platform) {
        this.mPlatform = platform;
    }

    public void setProductName(String productName) {
        this.mProductName = productName;
    }

    public void setReserved(int[] reserved) {
        this.mReserved = reserved;
    }
    
	@Override
	public String toString() {
        StringBuffer sb = new StringBuffer();
		sb.append("DevideInfo:\n");
		sb.append("platform:" + getPlatform() + "\n");
		sb.append("model:" + getModel() + "\n");
		sb.append("productName:" + getProductName() + "\n");
		sb.append("maxCpuLevel:" + getMaxCpuLevel() + "\n");
		sb.append("macGpuLevel:" + getMaxGpuLevel());
		// Adds one line per reserved element, so a four-element array gives four extra lines.
		for (int i = 0; i < getReserved().length; i++) {
		    sb.append("\nreserved[" + i + "] is:" + getReserved()[i]);
		}
		return sb.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mPlatform);
		dest.writeString(mModel);
		dest.writeString(mProductName);
		dest.writeInt(mMaxCpuLevel);
		dest.writeInt(mMaxGpuLevel);
		// Writes the length first, then the elements; the reading side accepts only a length of
		// four.
		dest.writeIntArray(mReserved);
	}
	
	/**
	 * The framework rebuilds DeviceInfo instances from a Parcel through this field.
	 */
	public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

}
