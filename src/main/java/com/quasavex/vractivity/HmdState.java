/*
 * Snapshot of headset state: a four-float Orientation, three-float Pos, Acc, Gro and Mag vectors,
 * and scalar Ipd and Fov. Each vector has two readers. The no-argument getter returns the internal
 * array itself, so callers share it and can change it. The two-argument getter copies the values
 * into a caller's buffer at an offset.
 */
package com.quasavex.vractivity;

public class HmdState {
    private final float Orientation[] = new float[4];
    private final float Pos[] = new float[3];
    private final float Acc[] = new float[3];
    private final float Gro[] = new float[3];
    private final float Mag[] = new float[3];
    private float Ipd = 0.0f;
    private float Fov = 0.0f;


    public float getFov() {
        return Fov;
    }

    /**
     * Needs offset + 3 <= dest.length. For example, a 6-float buffer takes offset 3 (writing slots
     * 3 to 5), but offset 4 throws before anything is copied.
     */
    public void getAcc(float[] dest, int offset) {
        if (offset + 3 > dest.length) {
            throw new IllegalArgumentException("Not enough space to write the result");
        }

        System.arraycopy(Acc, 0, dest, offset, 3);

    }

    public float[] getAcc() {
        return Acc;
    }

    public void getGro(float[] dest, int offset) {
        if (offset + 3 > dest.length) {
            throw new IllegalArgumentException("Not enough space to write the result");
        }

        System.arraycopy(Gro, 0, dest, offset, 3);
    }

    public float[] getGro() {
        return Gro;
    }


    public float getIpd() {
        return Ipd;
    }

    public void getMag(float[] dest, int offset) {
        if (offset + 3 > dest.length) {
            throw new IllegalArgumentException("Not enough space to write the result");
        }

        System.arraycopy(Mag, 0, dest, offset, 3);
    }

    public float[] getMag() {
        return Mag;
    }

    /**
     * The same bound check as the three-float copies, but it needs four free slots from offset.
     */
    public void getOrientation(float[] dest, int offset) {
        if (offset + 4 > dest.length) {
            throw new IllegalArgumentException("Not enough space to write the result");
        }

        System.arraycopy(Orientation, 0, dest, offset, 4);
    }

    /**
     * Returns the live four-element array, not a copy.
     */
    public float[] getOrientation() {
        return Orientation;
    }

    public void getPos(float[] dest, int offset) {
        if (offset + 3 > dest.length) {
            throw new IllegalArgumentException("Not enough space to write the result");
        }

        System.arraycopy(Pos, 0, dest, offset, 3);
    }

    public float[] getPos() {
        return Pos;
    }


}
