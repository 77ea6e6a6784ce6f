/*
 * Copies the visible window into a shared bitmap, then shrinks and blurs that copy on a background
 * thread and shows it as an ImageView drawable or a LinearLayout background. captureScreen must
 * run first: it recycles the previous capture and stores the new one in the static screenshot
 * field. BlurTask reads that field under the class lock and hands it to blurBitmap, which draws it
 * at one twelfth scale and runs fastBlur, a two-pass stack blur done in place. With no capture the
 * task yields null and the view is left as it was.
 */
package com.qualeria.culturalJD.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualeria.culturalJD.SampleApplicationLike;

import app.common.DeviceUtils;
import app.common.ScreenUtils;

import app.util2.ToastUtil;

public abstract class FastBlurHelper {

    // Stack blur over the RGB channels, first row by row, then column by column; alpha is kept
    private static Bitmap fastBlur(Bitmap bitmap, int radius, boolean reuse) {
        // A radius below 1 yields null instead of a bitmap; blurBitmap passes 2.
        if (radius < 1) {
            return null;
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int pixelCount = width * height;
            int[] pixels = new int[pixelCount];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            int widthMax = width - 1;
            int heightMax = height - 1;
            int div = radius + radius + 1;
            int[] red = new int[pixelCount];
            int[] green = new int[pixelCount];
            int[] blue = new int[pixelCount];
            // edge caches, for each x or y, the clamped index of the pixel entering the window; it
            // is sized for the longer side so both passes can share it.
            int[] edge = new int[Math.max(width, height)];
            // The weights radius+1-|k| sum to (radius+1) squared, and halfDiv is radius+1; for
            // radius 2 the weights are 1, 2, 3, 2, 1 and divSum is 9. The largest weighted sum,
            // 255*9 = 2295, is below tableSize 2304, so divTable[sum] gives the weighted average
            // sum/9 without a division.
            int halfDiv = div + 1 >> 1;
            int divSum = halfDiv * halfDiv;
            int tableSize = divSum * 256;
            int[] divTable = new int[tableSize];

            for (int i = 0; i < tableSize; ++i) {
                divTable[i] = i / divSum;
            }

            // Circular buffer of the div RGB triples now in the window, so the one leaving can be
            // subtracted without rereading pixels.
            int[][] stack = new int[div][3];
            int weightBase = radius + 1;
            int rowIndex = 0;
            int rowStart = 0;

            for (int y = 0; y < height; ++y) {
                // sum is the weighted window total; outSum is the plain total of the left half and
                // centre, inSum of the right half. Sliding right lowers each left weight by one
                // and raises each right weight by one, so sum -= outSum then sum += inSum updates
                // it in constant time.
                int redSum = 0;
                int greenSum = 0;
                int blueSum = 0;
                int redOutSum = 0;
                int greenOutSum = 0;
                int blueOutSum = 0;
                int redInSum = 0;
                int greenInSum = 0;
                int blueInSum = 0;

                // Indices clamp to 0..widthMax, so the first pixel fills the positions left of the
                // image and the last pixel fills those past the end of a row narrower than the
                // window.
                for (int k = -radius; k <= radius; ++k) {
                    int pixel = pixels[rowIndex + Math.min(widthMax, Math.max(k, 0))];
                    int[] entry = stack[k + radius];
                    entry[0] = (pixel & 0xff0000) >> 16;
                    entry[1] = (pixel & 0xff00) >> 8;
                    entry[2] = pixel & 0xff;
                    int weight = weightBase - Math.abs(k);
                    redSum += entry[0] * weight;
                    greenSum += entry[1] * weight;
                    blueSum += entry[2] * weight;
                    if (k > 0) {
                        redInSum += entry[0];
                        greenInSum += entry[1];
                        blueInSum += entry[2];
                    } else {
                        redOutSum += entry[0];
                        greenOutSum += entry[1];
                        blueOutSum += entry[2];
                    }
                }

                int stackPointer = radius;

                for (int x = 0; x < width; ++x) {
                    red[rowIndex] = divTable[redSum];
                    green[rowIndex] = divTable[greenSum];
                    blue[rowIndex] = divTable[blueSum];
                    redSum -= redOutSum;
                    greenSum -= greenOutSum;
                    blueSum -= blueOutSum;
                    // This slot, radius places behind the centre, holds the leftmost pixel; it
                    // leaves outSum and is then overwritten by the entering pixel.
                    int[] entry = stack[(stackPointer - radius + div) % div];
                    redOutSum -= entry[0];
                    greenOutSum -= entry[1];
                    blueOutSum -= entry[2];
                    // Entering positions depend only on x, so they are computed on row 0 and
                    // reused; width 10, radius 2, x 8 gives min(11, 9) = 9.
                    if (y == 0) {
                        edge[x] = Math.min(x + radius + 1, widthMax);
                    }

                    int pixel = pixels[rowStart + edge[x]];
                    entry[0] = (pixel & 0xff0000) >> 16;
                    entry[1] = (pixel & 0xff00) >> 8;
                    entry[2] = pixel & 0xff;
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                    redSum += redInSum;
                    greenSum += greenInSum;
                    blueSum += blueInSum;
                    ++stackPointer;
                    stackPointer %= div;
                    entry = stack[stackPointer % div];
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                    redInSum -= entry[0];
                    greenInSum -= entry[1];
                    blueInSum -= entry[2];
                    ++rowIndex;
                }

                rowStart += width;
            }

            // Column pass: the same scheme runs down each column over the row-blurred channel
            // arrays and writes into pixels, which is no longer read.
            for (int x = 0; x < width; ++x) {
                int k = -radius;
                int offset = k * width;
                int redSum = 0;
                int greenSum = 0;
                int blueSum = 0;
                int redOutSum = 0;
                int greenOutSum = 0;
                int blueOutSum = 0;
                int redInSum = 0;
                int greenInSum = 0;
                int blueInSum = 0;

                // offset starts at row -radius and Math.max clamps it to row 0; it stops advancing
                // at heightMax, so the bottom row repeats in columns shorter than the window.
                for (; k <= radius; ++k) {
                    int index = Math.max(0, offset) + x;
                    int[] entry = stack[k + radius];
                    entry[0] = red[index];
                    entry[1] = green[index];
                    entry[2] = blue[index];
                    int weight = weightBase - Math.abs(k);
                    redSum += red[index] * weight;
                    greenSum += green[index] * weight;
                    blueSum += blue[index] * weight;
                    if (k > 0) {
                        redInSum += entry[0];
                        greenInSum += entry[1];
                        blueInSum += entry[2];
                    } else {
                        redOutSum += entry[0];
                        greenOutSum += entry[1];
                        blueOutSum += entry[2];
                    }

                    if (k < heightMax) {
                        offset += width;
                    }
                }

                int stackPointer = radius;
                int pixelIndex = x;

                for (int y = 0; y < height; ++y) {
                    // Only the low 24 bits are replaced; pixelIndex moves down the column by width
                    // each step.
                    pixels[pixelIndex] = pixels[pixelIndex] & ~0xffffff | divTable[redSum] << 16 | divTable[greenSum] << 8 | divTable[blueSum];
                    redSum -= redOutSum;
                    greenSum -= greenOutSum;
                    blueSum -= blueOutSum;
                    int[] entry = stack[(stackPointer - radius + div) % div];
                    redOutSum -= entry[0];
                    greenOutSum -= entry[1];
                    blueOutSum -= entry[2];
                    if (x == 0) {
                        // Here edge holds row offsets already multiplied by width, computed in
                        // column 0 and reused by the other columns.
                        edge[y] = Math.min(y + weightBase, heightMax) * width;
                    }

                    int index = edge[y] + x;
                    entry[0] = red[index];
                    entry[1] = green[index];
                    entry[2] = blue[index];
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                    redSum += redInSum;
                    greenSum += greenInSum;
                    blueSum += blueInSum;
                    ++stackPointer;
                    stackPointer %= div;
                    entry = stack[stackPointer];
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                    redInSum -= entry[0];
                    greenInSum -= entry[1];
                    blueInSum -= entry[2];
                    pixelIndex += width;
                }
            }

            // Writes back into the argument, which must be mutable, and returns that same object.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }
    }

    public static Bitmap blurBitmap(Bitmap source) {
        if (source == null) {
            return null;
        } else {
            float scale = 12.0F;
            // The bitmap is sized from getWindowWidth() and getWindowHeight(), each divided by 12; a value
            // of 1200 gives 100.
            Bitmap smallBitmap = Bitmap.createBitmap((int) (SampleApplicationLike.getWindowWidth() / scale), (int) (SampleApplicationLike.getWindowHeight() / scale), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(smallBitmap);
            // Drawing from the origin at 1/12 scale shrinks the source into the small bitmap; any
            // part past the window size falls outside it and is clipped.
            scale = 1.0F / scale;
            canvas.scale(scale, scale);
            Paint paint = new Paint();
            // FILTER_BITMAP_FLAG filters the bitmap while shrinking it.
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(source, 0.0F, 0.0F, paint);
            // A 5-pixel window on the shrunk bitmap spans about 60 pixels of the source at scale
            // 12.
            return fastBlur(smallBitmap, (int) 2.0F, true);
        }
    }

    /**
     * Written by captureScreen and read by BlurTask; a bitmap returned earlier is recycled once
     * the next capture begins.
     */
    public static Bitmap screenshot;

    /**
     * Takes the lock BlurTask holds while blurring, so the old bitmap is not recycled during a
     * blur.
     */
    public static Bitmap captureScreen(Activity activity) {
        synchronized (FastBlurHelper.class) {
            Bitmap previous = screenshot;
            if (previous != null && !previous.isRecycled()) {
                screenshot.recycle();
                screenshot = null;
            }
        }

        View decorView = activity.getWindow().getDecorView();
        // The decor view's drawing cache supplies the full window image; it is destroyed at the
        // end to free that memory.
        decorView.buildDrawingCache();
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        // The copy starts at frame.top, the top of the visible display frame, and is shortened by
        // it: window height 1920 and top 72 give 1848 rows. For one manufacturer string the
        // navigation bar height is subtracted as well.
        int top = frame.top;
        decorView.setDrawingCacheEnabled(true);
        if (decorView.getDrawingCache() != null) {
            try {
                if (DeviceUtils.getManufacturer().equals("Meizu")) {
                    screenshot = Bitmap.createBitmap(decorView.getDrawingCache(), 0, top, SampleApplicationLike.getWindowWidth(), SampleApplicationLike.getWindowHeight() - top - ScreenUtils.getNavigationBarHeight(activity));
                } else {
                    screenshot = Bitmap.createBitmap(decorView.getDrawingCache(), 0, top, SampleApplicationLike.getWindowWidth(), SampleApplicationLike.getWindowHeight() - top);
                }
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError the method logs and returns whatever screenshot holds after
                // the recycle step, possibly null.
                e.printStackTrace();
                ToastUtil.logMessage(TAG, e.toString());
            }
        }

        decorView.destroyDrawingCache();
        return screenshot;
    }

    /**
     * Blurs the last capture, not the view's own content; without a prior captureScreen nothing is
     * set.
     */
    public static void setBlurredImage(Context context, ImageView imageView) {
        if(imageView == null) return;
        (new FastBlurHelper.BlurTask(context, imageView)).execute(new String[0]);
    }

    public static void setBlurredBackground(Context context, LinearLayout layout) {
        if(layout == null) return;
        (new FastBlurHelper.BlurTask(context, layout)).execute(new String[0]);
    }

    /**
     * doInBackground blurs off the main thread and onPostExecute applies the result on it; each
     * constructor sets only one of imageView and layout.
     */
    static class BlurTask extends AsyncTask<String, String, Bitmap> {
        private Context context;
        private ImageView imageView;
        private LinearLayout layout;

        public BlurTask(Context context, ImageView imageView) {
            layout = null;
            this.imageView = imageView;
            this.context = context;
        }

        public BlurTask(Context context, LinearLayout layout) {
            this.layout = layout;
            imageView = null;
            this.context = context;
        }

        protected Bitmap blurImage(String... params) {
            synchronized (FastBlurHelper.class) {
                return FastBlurHelper.blurBitmap(FastBlurHelper.screenshot);
            }
        }
        /**
         * A null bitmap leaves the view unchanged.
         */
        protected void showBlurred(Bitmap bitmap) {
            if (layout != null && bitmap != null) {
                layout.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            } else if (imageView != null && bitmap != null) {
                imageView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
            }
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return blurImage(params);
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            showBlurred(result);
        }
    }

    private static String TAG = "FastBlur";

}
