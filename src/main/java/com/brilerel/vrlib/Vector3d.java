package com.brilerel.vrlib;

/**
 * A vector of three doubles.
 */
public class Vector3d {

    public double x;
    public double y;
    public double z;

    public void setZero() {
        set(0, 0, 0);
    }

    public void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double length() {
        // Euclidean length, so (3, 4, 0) gives 5.
        return Math.sqrt(x * x + y * y + z * z);
    }

    /** out = a + b; out may be a or b. */
    public static void add(Vector3d a, Vector3d b, Vector3d out) {
        // All three sums are computed before out is written, which is why out may be a or b.
        out.set(a.x + b.x, a.y + b.y, a.z + b.z);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
