/*
 * Carries a display's properties between processes as a Parcelable: resolution, DPI, refresh rate
 * and direction, orientation, physical size, brightness, screen gap, vendor and prediction timing.
 * writeToParcel writes eighteen values in a fixed order. The Parcel constructor, reached through
 * CREATOR, reads them back in the same order, and it reads the two arrays into preallocated arrays
 * of one int and four floats. Both constructors are protected, so code outside the package and its
 * subclasses gets instances only by unmarshalling.
 */
package com.prilevik.pvrservice;

import android.os.Parcel;
import android.os.Parcelable;

public class DisplayInfo implements Parcelable {
    private int mType;

    private int mDisplayId;
    /**
     * the width of the display
     */
    private int mResolutionX;
    /**
     * the height of the display
     */
    private int mResolutionY;
    /***
     * dpi in the x dimension
     */
    private float mDpiX;

    private float mDpiY;
    /**
     * display refresh rate
     */
    private float mRefreshRate;
    
    private int mRefreshDirection;
    
    private int mOrientation;
    
    private float mPhysicalWidth;
    
    private float mPhysicalHeight;
    
    private int mBrightnessLevel;
    /**
     * the screen gap 
     */
    private float mScreenGap;
    
    /**
     * Holds one element. The Parcel constructor reads into this array, so any array written must
     * also hold exactly one int.
     */
    private int[] mReserved = new int[1];
    
    private String mVendor;
    
    
    /**
     * Kept as an int, not a boolean, and passed through unchanged by parcelling and toString.
     */
    private int mHasPredictInfo;
    
    private float mAppPredictTime;
    
    /**
     * Holds four elements, matching the length that the Parcel constructor expects to read.
     */
    private float[] mDisplayPredictTime = new float[4];

    /**
     * The order must mirror writeToParcel value for value. For example, swapping mDpiX and mDpiY
     * on one side only would silently exchange the two DPI values.
     */
    protected DisplayInfo(Parcel in) {
		mType = in.readInt();
		mDisplayId = in.readInt();
		mResolutionX = in.readInt();
		mResolutionY = in.readInt();
		mDpiX = in.readFloat();
		mDpiY = in.readFloat();
		mRefreshRate  = in.readFloat();
		mRefreshDirection = in.readInt();
		mOrientation = in.readInt();
		mPhysicalWidth = in.readFloat();
		mPhysicalHeight = in.readFloat();
		mBrightnessLevel = in.readInt();
		mScreenGap = in.readFloat();
		// readIntArray compares the written length with mReserved.length, which is 1, and throws
		// on a mismatch.
		in.readIntArray(mReserved);
		mVendor = in.readString();
		mHasPredictInfo = in.readInt();
		mAppPredictTime = in.readFloat();
		// Same length check as above: the written float array must hold four elements.
		in.readFloatArray(mDisplayPredictTime);
	}
    
    /**
     * Keeps the caller's reserved and displayPredictTime arrays without copying them. Arrays of
     * lengths other than one and four produce a Parcel that the Parcel constructor cannot read
     * back.
     */
    protected DisplayInfo(int type, int displayId, int resolutionX,
			int resolutionY, float dpiX, float dpiY, float refreshRate,
			int refreshDirection, int orientation, float physicalWidth,
			float physicalHeight, int brightnessLevel, float screenGap,
			int[] reserved, String vendor, int hasPredictInfo,
			float appPredictTime, float[] displayPredictTime) {
    	this.mType = type;
    	this.mDisplayId = displayId;
    	this.mResolutionX = resolutionX;
    	this.mResolutionY = resolutionY;
    	this.mDpiX = dpiX;
    	this.mDpiY = dpiY;
    	this.mRefreshRate = refreshRate;
    	this.mRefreshDirection = refreshDirection;
    	this.mOrientation = orientation;
    	this.mPhysicalWidth = physicalWidth;
    	this.mPhysicalHeight = physicalHeight;
    	this.mBrightnessLevel = brightnessLevel;
    	this.mScreenGap = screenGap;
    	this.mReserved = reserved;
    	this.mVendor = vendor;
    	this.mHasPredictInfo = hasPredictInfo;
    	this.mAppPredictTime = appPredictTime;
    	this.mDisplayPredictTime = displayPredictTime;
	}



	@Override
    public int describeContents() {
        return 0;
    }

	public float getAppPredictTime() {
		return mAppPredictTime;
	}



	public int getBrightnessLevel() {
		return mBrightnessLevel;
	}



	public int getDisplayId() {
		return mDisplayId;
	}



	/**
	 * Returns the internal array, not a copy, so writes through it change this object.
	 */
	public float[] getDisplayPredictTime() {
		return mDisplayPredictTime;
	}



	public float getDpiX() {
		return mDpiX;
	}



	public float getDpiY() {
		return mDpiY;
	}



	public int getHasPredictInfo() {
		return mHasPredictInfo;
	}



	public int getOrientation() {
		return mOrientation;
	}



	public float getPhysicalHeight() {
		return mPhysicalHeight;
	}



	public float getPhysicalWidth() {
		return mPhysicalWidth;
	}



	public int getRefreshDirection() {
		return mRefreshDirection;
	}



	public float getRefreshRate() {
		return mRefreshRate;
	}



	/**
	 * Returns the internal array; toString reads only its first element.
	 */
	public int[] getReserved() {
		return mReserved;
	}



	public int getResolutionX() {
		return mResolutionX;
	}



	public int getResolutionY() {
		return mResolutionY;
	}



	public float getScreenGap() {
		return mScreenGap;
	}



	public int getType() {
		return mType;
	}



	public String getVendor() {
		return mVendor;
	}



	public void setAppPredictTime(float appPredictTime) {
		this.mAppPredictTime = appPredictTime;
	}



	public void setBrightnessLevel(int brightnessLevel) {
		this.mBrightnessLevel = brightnessLevel;
	}



	public void setDisplayId(int displayId) {
		this.mDisplayId = displayId;
	}



	public void setDisplayPredictTime(float[] displayPredictTime) {
		this.mDisplayPredictTime = displayPredictTime;
	}



	public void setDpiX(float dpiX) {
		this.mDpiX = dpiX;
	}



	public void setDpiY(float dpiY) {
		this.mDpiY = dpiY;
	}



	public void setHasPredictInfo(int hasPredictInfo) {
		this.mHasPredictInfo = hasPredictInfo;
	}



	public void setOrientation(int orientation) {
		this.mOrientation = orientation;
	}



	public void setPhysicalHeight(float physicalHeight) {
		this.mPhysicalHeight = physicalHeight;
	}



	public void setPhysicalWidth(float physicalWidth) {
		this.mPhysicalWidth = physicalWidth;
	}



	public void setRefreshDirection(int refreshDirection) {
		this.mRefreshDirection = refreshDirection;
	}



	public void setRefreshRate(float refreshRate) {
		this.mRefreshRate = refreshRate;
	}



	public void setReserved(int[] reserved) {
		this.mReserved = reserved;
	}



	public void setResolutionX(int resolutionX) {
		this.mResolutionX = resolutionX;
	}



	public void setResolutionY(int resolutionY) {
		this.mResolutionY = resolutionY;
	}



	public void setScreenGap(float screenGap) {
		this.mScreenGap = screenGap;
	}



	public void setType(int type) {
		this.mType = type;
	}



	public void setVendor(String vendor) {
		this.mVendor = vendor;
	}



	@Override
	public String toString() {
        StringBuffer sb = new StringBuffer();
		sb.append("DisplayInfo:\n");
		sb.append("type:" + getType() + "\n");
		sb.append("displayId:" + getDisplayId() + "\n");
		sb.append("resolutionX:" + getResolutionX() + "\n");
		sb.append("resolutionY:" + getResolutionY() + "\n");
		sb.append("dpiX:" + getDpiX() + "\n");
		sb.append("dpiY:" + getDpiY() + "\n");
		sb.append("refreshrate:" + getRefreshRate() + "\n");
		sb.append("refreshDirection:" + getRefreshDirection() + "\n");
		sb.append("orientation:" + getOrientation() + "\n");
		sb.append("physicalWidth:" + getPhysicalWidth() + "\n");
		sb.append("physicalHeight:" + getPhysicalHeight() + "\n");
		sb.append("brightnessLevel:" + getBrightnessLevel() + "\n");
		sb.append("screenGap:" + getScreenGap() + "\n");
		sb.append("vendor:" + getVendor());
		// Prints only element 0 of the reserved array, so the array needs at least one element.
		sb.append("\nreserved :" + getReserved()[0]);
		sb.append("\nhasPredictInfo:" + getHasPredictInfo());
		sb.append("\nappPredictTime:" + getAppPredictTime());
		// Adds one line per prediction time, which gives four lines for an unmarshalled instance.
		for (int i = 0; i < getDisplayPredictTime().length; i++) {
			sb.append("\ndisplayPredictTime["+i+"]:" + getDisplayPredictTime()[i]);
		}
		return sb.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mType);
		dest.writeInt(mDisplayId);
		dest.writeInt(mResolutionX);
		dest.writeInt(mResolutionY);
		dest.writeFloat(mDpiX);
		dest.writeFloat(mDpiY);
		dest.writeFloat(mRefreshRate);
		dest.writeInt(mRefreshDirection);
		dest.writeInt(mOrientation);
		dest.writeFloat(mPhysicalWidth);
		dest.writeFloat(mPhysicalHeight);
		dest.writeInt(mBrightnessLevel);
		dest.writeFloat(mScreenGap);
		// Writes the length, then the elements. The reading side requires lengths of exactly 1
		// here and 4 for the prediction array.
		dest.writeIntArray(mReserved);
		dest.writeString(mVendor);
		dest.writeInt(mHasPredictInfo);
		dest.writeFloat(mAppPredictTime);
		dest.writeFloatArray(mDisplayPredictTime);
	}
	
	
	/**
	 * The framework rebuilds DisplayInfo instances from a Parcel through this field.
	 */
	public static final Parcelable.Creator<DisplayInfo> CREATOR = new Parcelable.Creator<DisplayInfo>() {
        public DisplayInfo createFromParcel(Parcel in) {
            return new DisplayInfo(in);
        }

        public DisplayInfo[] newArray(int size) {
            return new DisplayInfo[size];
        }
    };
}
