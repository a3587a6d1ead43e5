/*
 * Carries one tracking sample across Binder as a Parcelable. A sample is a 4-float rotation, a
 * 3-float position, an integer type and a 128-byte buffer. Both writeToParcel and the Parcel
 * constructor use the order rotation, position, type, buffer, which differs from field declaration
 * order, so any change must be made in both. Arrays are held by reference, not copied.
 */
package com.prilevik.pvrservice;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackingData implements Parcelable {

    public static final Creator<TrackingData> CREATOR = new Creator<TrackingData>() {
        public TrackingData createFromParcel(Parcel source) {
            return new TrackingData(source);
        }

        public TrackingData[] newArray(int size) {
            return new TrackingData[size];
        }
    };
    /**
     * Preallocated so the Parcel constructor can read into them; the public constructor replaces
     * them.
     */
    private byte[] mBuffer = new byte[128];
    private float[] mPosition = new float[3];
    private float[] mRotation = new float[4];
    private int mType;

    protected TrackingData(Parcel in) {
        super();
        // Each array read fills the preallocated one, so the sender's rotation, position and
        // buffer lengths must be 4, 3 and 128 or Parcel throws.
        in.readFloatArray(this.mRotation);
        in.readFloatArray(this.mPosition);
        this.mType = in.readInt();
        in.readByteArray(this.mBuffer);
    }

    /**
     * Keeps the caller's arrays without copying or length checks.
     */
    public TrackingData(float[] rotation, float[] position, int type, byte[] buffer) {
        this.mRotation = rotation;
        this.mPosition = position;
        this.mType = type;
        this.mBuffer = buffer;
    }

    public int describeContents() {
        return 0;
    }

    public byte[] getBuffer() {
        return this.mBuffer;
    }

    public float[] getPosition() {
        return this.mPosition;
    }

    public float[] getRotation() {
        return this.mRotation;
    }

    public int getType() {
        return this.mType;
    }

    public void setBuffer(byte[] buffer) {
        this.mBuffer = buffer;
    }

    public void setPosition(float[] position) {
        this.mPosition = position;
    }

    public void setRotation(float[] rotation) {
        this.mRotation = rotation;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public String toString() {
        int i;
        StringBuffer buffer = new StringBuffer();
        buffer.append("TackingData:");
        for (i = 0; i < getRotation().length; i++) {
            buffer.append(new StringBuilder("\nRotation[").append(i).append("] is:").append(getRotation()[i]).toString());
        }
        for (i = 0; i < getPosition().length; i++) {
            buffer.append(new StringBuilder("\nPosition[").append(i).append("] is:").append(getPosition()[i]).toString());
        }
        buffer.append(new StringBuilder("\nData type:").append(getType()).toString());
        buffer.append("\nBuffer:");
        // Bytes print as signed decimals, each followed by a space; for example a byte of 0xFF
        // appears as "-1 ".
        for (i = 0; i < getBuffer().length; i++) {
            buffer.append(new StringBuilder(String.valueOf(getBuffer()[i])).append(" ").toString());
        }
        return buffer.toString();
    }

    /**
     * Writes in the order the Parcel constructor reads; flags are not used.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloatArray(this.mRotation);
        dest.writeFloatArray(this.mPosition);
        dest.writeInt(this.mType);
        dest.writeByteArray(this.mBuffer);
    }
}
