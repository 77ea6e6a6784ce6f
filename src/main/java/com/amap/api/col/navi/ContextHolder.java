/*
 * Keeps one Context in a static single instance, and each init call replaces the previous holder.
 */
package com.amap.api.col.navi;

import android.content.Context;

public final class ContextHolder {
   static ContextHolder instance;

   Context context;

   private ContextHolder(Context context){
      this.context = context;
   }

   public static void init(Context context) {
      instance = new ContextHolder(context);
   }
}
