/*
 * Gathers map points as small JSON object strings in a shared singleton and reports them as one
 * JSON array. Reports are sent through LogReporter, using a weakly held Context, once more than 20
 * entries have built up or when release is called. With debug off, logging and flushing only clear
 * the table, so nothing builds up. Entries are keyed by a hash of their text, so logging the same
 * text again replaces the earlier entry instead of adding a second one.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;

import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Iterator;

public class LatLngLogCache {
   private Hashtable entries;
   private static boolean debugEnabled;
   private static volatile LatLngLogCache instance;
   private WeakReference contextRef;

   private LatLngLogCache() {
      this.entries = new Hashtable();
      this.contextRef = null;
   }

   private boolean isFull() {
      // The limit is strictly above 20, so the flush happens when the 21st distinct entry arrives.
      return this.entries != null && this.entries.size() > 20;
   }

   public static LatLngLogCache getInstance() {
      // Double-checked locking: the volatile field lets the unlocked read see a fully built
      // instance, and the inner check stops two threads from both creating one.
      if (instance == null) {
         synchronized (LatLngLogCache.class) {
            if (instance == null) {
               instance = new LatLngLogCache();
            }
         }
      }
      return instance;
   }

   private void addEntry(String entry) {
      if (entry != null && this.entries != null) {
         synchronized (this.entries) {
            String key = HashUtil.hash(entry);
            if (this.entries != null && !this.entries.contains(key)) {
               this.entries.put(key, entry);
            }
            if (this.isFull()) {
               this.flushEntries();
            }
         }
      }
   }

   public static void release() {
      if (instance != null) {
         // Pending entries are flushed before the singleton is dropped. Debug is switched off
         // afterwards, so a new instance collects nothing until debug is enabled again.
         if (instance.entries != null && instance.entries.size() > 0) {
            synchronized (instance.entries) {
               instance.flushEntries();
               if (instance.contextRef != null) {
                  instance.contextRef.clear();
               }
            }
         }
         instance = null;
      }
      setDebugEnabled(false);
   }

   public static void setDebugEnabled(boolean debugEnabled) {
      LatLngLogCache.debugEnabled = debugEnabled;
   }

   public static boolean isDebugEnabled() {
      return debugEnabled;
   }

   /**
    * The entries are joined in Hashtable iteration order, not insertion order. For example,
    * entries A and B produce "[A,B]", and the counter keeps a comma off the last entry.
    */
   private void flushEntries() {
      if (!debugEnabled) {
         this.entries.clear();
         return;
      }
      if (this.entries != null) {
         StringBuffer stringBuffer = new StringBuffer();
         int count = this.entries.size();
         if (count > 0) {
            stringBuffer.append("[");
            int i = 0;
            Iterator iterator = this.entries.values().iterator();
            while (iterator.hasNext()) {
               String entry = (String) iterator.next();
               ++i;
               stringBuffer.append(entry);
               if (i < count) {
                  stringBuffer.append(",");
               }
            }
            stringBuffer.append("]");
            String logString = stringBuffer.toString();
            // The report is skipped when no Context is set or when it has been collected. The
            // table is cleared anyway, so those entries are lost.
            if (!TextUtils.isEmpty(logString) && this.contextRef != null && this.contextRef.get() != null) {
               LogReporter.report(logString, (Context) this.contextRef.get());
            }
         }
         this.entries.clear();
      }
   }

   public final void setContext(Context context) {
      if (context != null) {
         // A weak reference does not keep the Context alive, and a null argument leaves the
         // earlier reference in place.
         this.contextRef = new WeakReference<>(context);
      }
   }

   public final void logPoint(LatLng latlng, String title, String snippet) {
      if (!debugEnabled) {
         this.entries.clear();
         return;
      }
      // A null point or an empty title is ignored. A null or empty snippet is stored as "", giving
      // for example {"lon":1.5,"lat":2.5,"title":"A","snippet":""}.
      if (latlng != null && !TextUtils.isEmpty(title)) {
         StringBuffer buffer = new StringBuffer();
         buffer.append("{");
         buffer.append("\"lon\":").append(latlng.longitude).append(",");
         buffer.append("\"lat\":").append(latlng.latitude).append(",");
         buffer.append("\"title\":\"").append(escapeJson(title)).append("\",");
         if (TextUtils.isEmpty(snippet)) {
            snippet = "";
         }
         buffer.append("\"snippet\":\"").append(escapeJson(snippet)).append("\"");
         buffer.append("}");
         this.addEntry(buffer.toString());
      }
   }

   // Escapes backslashes and quotes so the value stays inside its JSON string.
   private static String escapeJson(String value) {
      return value.replace("\\", "\\\\").replace("\"", "\\\"");
   }
}
