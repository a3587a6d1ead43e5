/*
 * Immutable holder for the int eye type passed to RenderInterface.onDrawEye.
 */
package com.quasavex.vractivity;

public class Eye
{
    private final int type;

    public Eye(int type)
    {
        this.type = type;
    }

    public int getType()
    {
        return type;
    }
}
