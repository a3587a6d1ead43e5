/*
 * Holds one lens description and moves it across Binder as a Parcelable. The description is three
 * floats, an integer equation type, and fixed-size arrays of distortion coefficients, chromatic
 * aberration and reserved values. writeToParcel and the Parcel constructor must write and read the
 * fields in the same order, and the platform rebuilds instances through CREATOR. Arrays are kept
 * by reference, so the field constructor, getters and setters share storage with their callers.
 * toString flattens every scalar and array element into one multi-line string.
 */
package com.prilevik.pvrservice;

import android.os.Parcel;
import android.os.Parcelable;

public class LensParameters implements Parcelable{

    /**
     * The platform uses createFromParcel to rebuild one instance from a received parcel and
     * newArray to size a typed array of them.
     */
    public static final Creator<LensParameters> CREATOR = new Creator<LensParameters>() {
        public LensParameters createFromParcel(Parcel source) {
            return new LensParameters(source);
        }

        public LensParameters[] newArray(int size) {
            return new LensParameters[size];
        }
    };
    private float mLensSeparation;
    private float FOV;
    private float mMetersPerTanAngleAtCenter;
    private int mDistortionEqnType;
    /**
     * These default lengths (20, 4 and 4) exist so the Parcel constructor has arrays to fill in
     * place; the field constructor replaces them outright.
     */
    private float[] mDistortionCoefficients = new float[20];
    private float[] mChromaticAberration = new float[4];
    private int[] mReserved = new int[4];

    /**
     * Stores the given arrays without copying or checking length. Arrays whose lengths differ from
     * 20, 4 and 4 still serialize, but the Parcel constructor cannot read them back.
     */
    protected LensParameters(float lensSeparation, float FOV, float metersPerTanAngleAtCenter,
            int distortionEqnType, float[] distortionCoefficients, float[] chromaticAberration,
            int[] reserved) {
        this.mLensSeparation = lensSeparation;
        this.FOV = FOV;
        this.mMetersPerTanAngleAtCenter = metersPerTanAngleAtCenter;
        this.mDistortionEqnType = distortionEqnType;
        this.mDistortionCoefficients = distortionCoefficients;
        this.mChromaticAberration = chromaticAberration;
        this.mReserved = reserved;
    }

    /**
     * Reads in exactly the order writeToParcel writes: three floats, the int, then the three
     * arrays.
     */
    protected LensParameters(Parcel in) {
        super();
        this.mLensSeparation = in.readFloat();
        this.FOV = in.readFloat();
        this.mMetersPerTanAngleAtCenter = in.readFloat();
        this.mDistortionEqnType = in.readInt();
        // readFloatArray fills the existing array rather than allocating one. The written length
        // must equal the preallocated length, or Parcel throws instead of reading.
        in.readFloatArray(this.mDistortionCoefficients);
        in.readFloatArray(this.mChromaticAberration);
        in.readIntArray(this.mReserved);
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the stored array itself, so writes through it change this object and anything
     * sharing the array.
     */
    public float[] getChromaticAberration() {
        return this.mChromaticAberration;
    }

    public float[] getDistortionCoefficients() {
        return this.mDistortionCoefficients;
    }

    public int getDistortionEqnType() {
        return this.mDistortionEqnType;
    }

    public float getFOV() {
        return this.FOV;
    }

    public float getLensSeparation() {
        return this.mLensSeparation;
    }

    public float getMetersPerTanAngleAtCenter() {
        return this.mMetersPerTanAngleAtCenter;
    }

    public int[] getReserve() {
        return this.mReserved;
    }

    public void setChromaticAberration(float[] chromaticAberration) {
        this.mChromaticAberration = chromaticAberration;
    }

    public void setDistortionCoefficients(float[] distortionCoefficients) {
        this.mDistortionCoefficients = distortionCoefficients;
    }

    public void setDistortionEqnType(int distortionEqnType) {
        this.mDistortionEqnType = distortionEqnType;
    }

    public void setFOV(float FOV) {
        this.FOV = FOV;
    }

    public void setLensSeparation(float lensSeparation) {
        this.mLensSeparation = lensSeparation;
    }

    public void setMetersPerTanAngleAtCenter(float metersPerTanAngleAtCenter) {
        this.mMetersPerTanAngleAtCenter = metersPerTanAngleAtCenter;
    }

    public void setReserve(int[] reserved) {
        this.mReserved = reserved;
    }

    public String toString() {
        int i;
        StringBuffer buffer = new StringBuffer();
        buffer.append(new StringBuilder("LensParameters:\nlensSeparation:")
                .append(getLensSeparation()).append("\nFOV:").append(getFOV())
                .append("\nmetersPerTanAngleAtCenter:").append(getMetersPerTanAngleAtCenter())
                .append("\ndistortionEqnType:").append(getDistortionEqnType()).toString());
        // Each loop bound is read from the current array, so arrays swapped in by setters are
        // printed at their own length.
        for (i = 0; i < getDistortionCoefficients().length; i++) {
            buffer.append(new StringBuilder("\ndistprtionCoefficients[").append(i).append("] is:")
                    .append(getDistortionCoefficients()[i]).toString());
        }
        for (i = 0; i < getChromaticAberration().length; i++) {
            buffer.append(new StringBuilder("\nchromaticAberration[").append(i).append("] is:")
                    .append(getChromaticAberration()[i]).toString());
        }
        for (i = 0; i < getReserve().length; i++) {
            buffer.append(new StringBuilder("\nreserved[").append(i).append("] is:")
                    .append(getReserve()[i]).toString());
        }
        return buffer.toString();
    }

    /**
     * Field order here is the wire format and must stay in step with the Parcel constructor; flags
     * are not used.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.mLensSeparation);
        dest.writeFloat(this.FOV);
        dest.writeFloat(this.mMetersPerTanAngleAtCenter);
        dest.writeInt(this.mDistortionEqnType);
        dest.writeFloatArray(this.mDistortionCoefficients);
        dest.writeFloatArray(this.mChromaticAberration);
        dest.writeIntArray(this.mReserved);
    }
}
