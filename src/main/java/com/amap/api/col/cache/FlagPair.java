/*
 * Holds two booleans fixed at construction; only the second is readable, through getSecondary.
 */
package com.amap.api.col.cache;

final class FlagPair {
   private boolean flag1;
   private boolean flag2;

   public FlagPair(boolean flag1, boolean flag2) {
      this.flag1 = flag1;
      this.flag2 = flag2;
   }

   public final boolean getSecondary() {
      return this.flag2;
   }
}
