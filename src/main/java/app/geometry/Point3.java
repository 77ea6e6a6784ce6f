/*
 * Mutable holder of three public float offsets for x, y and z, each starting at 0.
 */
package app.geometry;

public class Point3 {

    public float offsetX;

    public float offsetY;

    public float offsetZ;

}
