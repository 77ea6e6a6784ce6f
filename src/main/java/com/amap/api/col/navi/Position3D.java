/*
 * Holds three double values beside three limit fields that start at 1000.0; set writes only the
 * values.
 */
package com.amap.api.col.navi;

public final class Position3D {

    public double limitOne = 1000.0d;
    public double limitTwo = 1000.0d;
    public double limitThree = 1000.0d;
    public double valueOne;
    public double valueTwo;
    public double valueThree;

    public static void set(Position3D target, double first, double second, double third) {
        target.valueOne = first;
        target.valueTwo = second;
        target.valueThree = third;
    }
}
