/*
 * Immutable axis-aligned rectangle given by its minimum and maximum x and y, with a precomputed
 * center and tests for point containment, rectangle containment and overlap.
 */
package com.amap.api.col.navi;

import com.autonavi.amap.mapcore.DPoint;

public final class Bounds {
   public final double maxX;
   public final double maxY;
   public final double minX;
   public final double minY;
   public final double centerX;
   public final double centerY;

   public Bounds(double minX, double maxX, double minY, double maxY) {
      this.minX = minX;
      this.minY = minY;
      this.maxX = maxX;
      this.maxY = maxY;
      // Each center is the midpoint, computed once; for example, minX 2 and maxX 6 give centerX 4.
      this.centerX = (minX + maxX) / 2.0D;
      this.centerY = (minY + maxY) / 2.0D;
   }

   /**
    * Comparisons are strict, so rectangles that only share an edge, such as maxX 5 against
    * otherMinX 5, do not intersect.
    */
   private boolean intersects(double otherMinX, double otherMaxX, double otherMinY, double otherMaxY) {
      return otherMinX < this.maxX && this.minX < otherMaxX && otherMinY < this.maxY && this.minY < otherMaxY;
   }

   /**
    * Inclusive on all four edges, so a point lying exactly on the border counts as contained.
    */
   public final boolean contains(double x, double y) {
      return this.minX <= x && x <= this.maxX && this.minY <= y && y <= this.maxY;
   }

   public final boolean intersects(Bounds bounds) {
      return this.intersects(bounds.minX, bounds.maxX, bounds.minY, bounds.maxY);
   }

   public final boolean contains(DPoint point) {
      return (this.contains(point.x, point.y));
   }

   /**
    * Inclusive as well, so every rectangle contains itself.
    */
   public final boolean contains(Bounds bounds) {
      return bounds.minX >= this.minX && bounds.maxX <= this.maxX && bounds.minY >= this.minY && bounds.maxY <= this.maxY;
   }
}
