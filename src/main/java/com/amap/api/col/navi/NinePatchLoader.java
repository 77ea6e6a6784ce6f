/*
 * Loads an image from the app's assets and turns it into a Drawable, treating a 1-pixel marker
 * border as nine-patch data. loadDrawable decodes the asset, and decodeNinePatch builds a chunk
 * from the border pixels with buildChunk and fillPatchOffsets. If the platform accepts the chunk,
 * the border is cropped away and the chunk is attached to the cropped bitmap through reflection.
 * loadDrawable then reads the padding back from the chunk with readPadding and wraps the bitmap in
 * a NinePatchDrawable. A rejected chunk leaves the full bitmap, which is returned as a plain
 * BitmapDrawable.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class NinePatchLoader {

   private static Bitmap loadBitmap(Context context, String assetName) throws IOException,
           IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
      // The stream is closed in the finally block, even when decoding or reflection throws.
      InputStream is = ResourcesUtil.getAssets(context).open(assetName);
      try {
         Bitmap bitmap = decodeNinePatch(is);
         return bitmap;
      } finally {
         is.close();
      }
   }

   /**
    * Reads a little-endian int, the reverse of writeChunkInt; for example, the bytes 2,0,0,0 read
    * as 2.
    */
   private static int readChunkInt(byte[] buffer, int offset) {
      return (buffer[offset + 3] << 24)
              | ((buffer[offset + 0] & 0xFF)
              | (buffer[offset + 1] << 8)
              | (buffer[offset + 2] << 16));
   }

   private static Bitmap decodeNinePatch(InputStream is) throws IOException, IllegalAccessException,
           NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
      Bitmap original = BitmapFactory.decodeStream(is);

      // The chunk is built from the uncropped bitmap, because the marker border is only present
      // there.
      byte[] ninePatchChunk = buildChunk(original);

      if (NinePatch.isNinePatchChunk(ninePatchChunk)) {
         // Strip the 1px marker border and attach the chunk to the inner bitmap.
         Bitmap result = Bitmap.createBitmap(original, 1, 1,
                 original.getWidth() - 2, original.getHeight() - 2);
         NetworkUtil.releaseBitmap(original);

         // From API 28 the chunk is set through the hidden setNinePatchChunk method, and on older
         // versions it is written straight into the mNinePatchChunk field. Reflection failures
         // propagate to the caller.
         if (Build.VERSION.SDK_INT >= 28) {
            Method setNinePatchChunk = result.getClass().getDeclaredMethod("setNinePatchChunk", byte[].class);
            setNinePatchChunk.setAccessible(true);
            setNinePatchChunk.invoke(result, ninePatchChunk);
         } else {
            Field mNinePatchChunk = result.getClass().getDeclaredField("mNinePatchChunk");
            mNinePatchChunk.setAccessible(true);
            mNinePatchChunk.set(result, ninePatchChunk);
         }
         return result;
      } else {
         return original;
      }

   }


   public static Drawable loadDrawable(Context context, String assetName) throws IOException,
           IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
      Bitmap bitmap = loadBitmap(context, assetName);
      // A bitmap with no chunk, meaning the border was rejected, becomes a plain drawable with
      // nothing cropped.
      if (bitmap.getNinePatchChunk() == null) {
         return new BitmapDrawable(context.getResources(), bitmap);
      }
      Rect padding = new Rect();
      readPadding(bitmap.getNinePatchChunk(), padding);
      return new NinePatchDrawable(
              context.getResources(), bitmap, bitmap.getNinePatchChunk(), padding, null);
   }

   /**
    * Reads the bottom row from x=1 and the right column from y=1 and stores the padding at offsets
    * 12, 16, 20 and 24. Example: inner width 8 with the last black pixel at index 5 stores 8-5-1 =
    * 2 at offset 16.
    */
   private static void fillPatchOffsets(Bitmap bitmap, byte[] bytes) {
      int width = bitmap.getWidth() - 2;
      int array[] = new int[width];
      // Reads the bottom row from x=1, leaving out both corners, into one array row of width
      // entries.
      bitmap.getPixels(array, 0, width, 1, bitmap.getHeight() - 1, width, 1);
      for (int i = 0; i < width; i++) {
         if (Color.BLACK == array[i]) {
            writeChunkInt(bytes, 12, i);
            break;
         }
      }

      for (int i = width - 1; i >= 0; i--) {
         if (Color.BLACK == array[i]) {
            writeChunkInt(bytes, 16, width - i - 1);
            break;
         }
      }

      int height = bitmap.getHeight() - 2;
      array = new int[height];
      // A stride of 1 reads one pixel per row of the right column, so row y+1 lands at index y. A
      // side with no black pixel keeps the zero written in the header.
      bitmap.getPixels(array, 0, 1, bitmap.getWidth() - 1, 1, 1, height);
      for (int i = 0; i < height; i++) {
         if (Color.BLACK == array[i]) {
            writeChunkInt(bytes, 20, i);
            break;
         }
      }

      for (int i = height - 1; i >= 0; i--) {
         if (Color.BLACK == array[i]) {
            writeChunkInt(bytes, 24, height - i - 1);
            break;
         }
      }
   }

   /**
    * Little-endian, lowest byte first, which is the order readChunkInt expects.
    */
   private static void writeChunkInt(byte[] chunk, int offset, int value) {
      chunk[offset + 0] = (byte) (value >> 0 & 0xFF);
      chunk[offset + 1] = (byte) (value >> 8 & 0xFF);
      chunk[offset + 2] = (byte) (value >> 16 & 0xFF);
      chunk[offset + 3] = (byte) (value >> 24 & 0xFF);
   }

   /**
    * The same byte order as writeChunkInt, but appended to the stream, which writes only the low 8
    * bits of each value.
    */
   private static void writeStreamInt(OutputStream stream, int value) throws IOException {
      stream.write(value >> 0 & 0xFF);
      stream.write(value >> 8 & 0xFF);
      stream.write(value >> 16 & 0xFF);
      stream.write(value >> 24 & 0xFF);
   }

   private static void readPadding(byte[] ninePatchChunk, Rect padding) {
      padding.left = readChunkInt(ninePatchChunk, 12);
      padding.right = readChunkInt(ninePatchChunk, 16);
      padding.top = readChunkInt(ninePatchChunk, 20);
      padding.bottom = readChunkInt(ninePatchChunk, 24);
   }

   /**
    * Chunk layout: a 32-byte header, then the x division positions, the y division positions and
    * one int for each cell. The bitmap needs at least 3 pixels in each direction, or the border
    * arrays are empty and reading pixels[0] throws.
    */
   private static byte[] buildChunk(Bitmap original) throws IOException {
      int originWidth = original.getWidth();
      int originHeight = original.getHeight();

      int xDivs0 = 0;
      int yDivs0 = 0;
      int colorLast;
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      // 32-byte header, filled in once the divs are known
      for (int i = 0; i < 32; i++) {
         os.write(0);
      }

      int[] pixels = new int[originWidth - 2];
      // Reads the top row without its corner pixels, so index 0 is image column 1.
      original.getPixels(pixels, 0, originWidth, 1, 0, originWidth - 2, 1);
      boolean hasLeftPadding = pixels[0] == Color.BLACK;
      boolean hasRightPadding = pixels[pixels.length - 1] == Color.BLACK;

      colorLast = 0;
      // Starting from colorLast 0, every change of pixel value records its index as a division,
      // not only changes to or from black. For example, the row [0,0,B,B,B,0] gives divisions 2
      // and 5.
      for (int i = 0; i < pixels.length; i++) {
         if (colorLast != pixels[i]) {
            xDivs0++;
            writeStreamInt(os, i);
            colorLast = pixels[i];
         }
      }
      // A black run that reaches the end of the row has no closing change, so the row length is
      // added as its end division.
      if (hasRightPadding) {
         xDivs0++;
         writeStreamInt(os, pixels.length);
      }

      // The segment count is the number of divisions plus one, minus one for each end where black
      // touches the edge. Divisions 2 and 5 in a row of 6 give 3 segments, while [B,B,0] gives
      // divisions 0 and 2 and 2 segments.
      int xDivs = xDivs0 + 1;
      if (hasLeftPadding) {
         xDivs -= 1;
      }

      if (hasRightPadding) {
         xDivs -= 1;
      }


      pixels = new int[originHeight - 2];
      // Reads the left column from y=1 with a stride of 1, so successive rows fill successive
      // entries.
      original.getPixels(pixels, 0, 1, 0, 1, 1, originHeight - 2);
      boolean hasTopPadding = pixels[0] == Color.BLACK;
      boolean hasBottomPadding = pixels[pixels.length - 1] == Color.BLACK;

      colorLast = 0;
      for (int i = 0; i < pixels.length; i++) {
         if (colorLast != pixels[i]) {
            yDivs0++;
            writeStreamInt(os, i);
            colorLast = pixels[i];
         }
      }
      if (hasBottomPadding) {
         yDivs0++;
         writeStreamInt(os, pixels.length);
      }


      int yDivs = yDivs0 + 1;
      if (hasTopPadding) {
         yDivs -= 1;
      }

      if (hasBottomPadding) {
         yDivs -= 1;
      }

      // One int per cell, each set to 1; a grid of 3 by 3 writes 9 of them.
      int colors = xDivs * yDivs;
      for (int i = 0; i < colors; i++) {
         writeStreamInt(os, 0x00000001);
      }

      byte[] chunk = os.toByteArray();
      chunk[0] = 1;
      // The casts keep only the low 8 bits of each count.
      chunk[1] = (byte) xDivs0;
      chunk[2] = (byte) yDivs0;
      chunk[3] = (byte) colors;

      // The padding goes into header bytes 12 to 27, which were reserved as zeros before the
      // divisions were written.
      fillPatchOffsets(original, chunk);
      return chunk;
   }

}
