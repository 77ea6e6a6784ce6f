/*
 * Loads image files into ImageViews off the calling thread, scaling each decode to the view's size
 * and keeping bitmaps in a static LRU cache sized in bytes. displayImage either posts a cached
 * bitmap straight to a result handler or queues a decode task. A looper thread takes one task per
 * message, in FIFO or LIFO order, and hands it to a fixed thread pool. A semaphore holding one
 * permit per pool thread blocks that looper thread while the pool is full, and each task returns
 * its permit after posting. The static preload methods fill the same cache without a view.
 */
package com.qualeria.culturalJD.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.collection.LruCache;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import app.common.ImageCompressor;

public class ImageLoader {

    /**
     * Static, so every caller shares one cache; it is created lazily by ensureMemoryCache.
     */
    private static LruCache memoryCache;
    private ExecutorService executor;
    /**
     * Guarded by the instance lock, because submitTask and pollTask are both synchronized on this
     * object.
     */
    private LinkedList taskQueue;
    private Type taskOrder;
    private Handler loaderHandler;
    private int threadCount;
    private Handler resultHandler;
    /**
     * Starts with zero permits; the loader thread releases one after loaderHandler exists, which
     * releases the first submitTask waiting on it.
     */
    private volatile Semaphore loaderReady;
    private Thread loaderThread;
    /**
     * Holds as many permits as pool threads: the loader thread takes one after each dispatch and
     * each task gives one back, capping tasks in flight.
     */
    private volatile Semaphore taskPermits;
    private static ImageLoader instance;

    private ImageLoader(int threadCount, Type type) {
        this.threadCount = 1;
        this.taskOrder = Type.LIFO;
        // Zero permits, so a submitTask that arrives before the handler exists has to block.
        this.loaderReady = new Semaphore(0);
        // init replaces taskOrder, using LIFO if type is null; the threadCount argument sizes the
        // pool and the permit count.
        init(threadCount, type);
    }

    private static void cacheBitmap(String key, Bitmap bitmapToSave){
        ensureMemoryCache();
        // An existing entry is kept rather than replaced, and null bitmaps are never stored.
        if(getBitmapFromCache(key) == null && bitmapToSave != null) {
            memoryCache.put(key, bitmapToSave);
        }
    }

    public static void preloadBitmap(String key){
        Bitmap bitmapToSave = ImageCompressor.decodeScaledBitmap(key);
        if(bitmapToSave != null) cacheBitmap(key, bitmapToSave);
    }

    /**
     * The entry is stored under key plus extraKey, so only a lookup with that same joined string
     * finds it.
     */
    public static void preloadBitmapWithKey(String key, String extraKey){
        Bitmap bitmapToSave = ImageCompressor.decodeScaledBitmap(key);
        if(bitmapToSave != null) cacheBitmap(key+extraKey, bitmapToSave);
    }

    private synchronized void submitTask(Runnable run) {
        try {
            // wait until the loader thread has created its handler
            if(loaderHandler == null) {
                loaderReady.acquire();
            }
        } catch (InterruptedException ignored) {
        }
        // Each add is paired with exactly one message, so each message the handler handles finds a
        // task to poll.
        taskQueue.add(run);
        loaderHandler.sendEmptyMessage(0x110);
    }

    private Bitmap decodeSampledBitmap(String key, int reqWidth, int reqHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(key, opts);
        // Example: a 4000x3000 file requested at 1080x1920 gives ratios round(3.70)=4 and
        // round(1.56)=2, so every fourth pixel is sampled.
        opts.inSampleSize = calculateInSampleSize(opts, reqWidth, reqHeight);
        opts.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(key, opts);
        } catch (OutOfMemoryError e) {
            // After running out of memory it retries at half the requested size, which can only
            // raise the sample size.
            return decodeSampledBitmap(key, reqWidth/2, reqHeight/2);
        }
    }

    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                      int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;

        // Both sides must exceed the request: a 4000x1000 file asked for 1080x1920 is decoded at
        // full size.
        if (width > reqWidth && height > reqHeight) {
            int widthRadio = Math.round(width * 1.0f / reqWidth);
            int heightRadio = Math.round(height * 1.0f / reqHeight);
            inSampleSize = Math.max(widthRadio, heightRadio);
        }
        return inSampleSize;
    }

    public static Bitmap getBitmapFromCache(String key){
        // Does not create the cache itself; it relies on ensureMemoryCache having run through the
        // constructor or cacheBitmap.
        return (Bitmap) memoryCache.get(key);
    }

    // reads a private int field of ImageView such as mMaxWidth
    private static int getReflectedDimension(Object imageView, String propertyName){
        // Any failure, such as a missing or inaccessible field, leaves 0, which getImageSize
        // treats as unknown.
        int value = 0;
        try {
            Field field = ImageView.class.getDeclaredField(propertyName);
            field.setAccessible(true);
            int fieldValue = (int) field.get(imageView);
            if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
                value = fieldValue;
                try {
                    Log.e("TAG", value+"");
                }catch (Exception e){

                }
            }
        } catch (Exception ignored) {
        }
        return value;
    }

    /**
     * The first call to either factory fixes the configuration; later calls to
     * getInstanceWithConfig ignore their arguments.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(1, Type.LIFO);
                }
            }
        }
        return instance;
    }

    private static class ImageSize {
        int width;
        int height;
    }

    public static ImageSize getImageSize(ImageView imageView) {
        ImageSize size = new ImageSize();
        DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Falls back from the measured width to the layout width, then the view's maximum, then
        // the screen width. Example: a MATCH_PARENT view before layout measures 0, its param is
        // negative, and with no maximum set it gets the screen width.
        int width = params.width == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : imageView.getWidth();
        if (width <= 0)
            width = params.width;
        if (width <= 0)
            width = getReflectedDimension(imageView, "mMaxWidth");
        if (width <= 0)
            width = displayMetrics.widthPixels;
        int height = params.height == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : imageView.getHeight();
        if (height <= 0)
            height = params.height;
        if (height <= 0)
            height = getReflectedDimension(imageView, "mMaxHeight");
        if (height <= 0)
            height = displayMetrics.heightPixels;
        size.width = width;
        size.height = height;
        return size;
    }

    public static ImageLoader getInstanceWithConfig(int threadCount, Type type) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(threadCount, type);
                }
            }
        }
        return instance;
    }

    private void init(int threadCount, Type type) {
        loaderThread = new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                loaderHandler = new Handler() {
                    public void handleMessage(android.os.Message msg) {
                        // Polls and dispatches one task, then waits for a free permit, so no
                        // further message is handled while the pool is full.
                        executor.execute(pollTask());
                        try {
                            taskPermits.acquire();
                        } catch (InterruptedException ignored) {
                        }
                    }
                };
                // Released only once the handler is assigned, so a waiting submitTask then sees a
                // usable loaderHandler.
                loaderReady.release();
                Looper.loop();
            }
        };
        loaderThread.start();
        ensureMemoryCache();
        executor = Executors.newFixedThreadPool(threadCount);
        taskPermits = new Semaphore(threadCount);
        taskQueue = new LinkedList();
        this.taskOrder = type == null ? Type.LIFO : type;
    }

    private static synchronized void ensureMemoryCache() {
        if (memoryCache != null) return;
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // Sizes are in bytes, since sizeOf counts row bytes times height; a 256 MB heap gives a 32
        // MB cache.
        int cacheSize = maxMemory / 8;
        memoryCache = new LruCache(cacheSize) {
            protected int bitmapSize(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            };

            @Override
            protected int sizeOf(Object key, Object value) {
                return bitmapSize((String)key, (Bitmap)value);
            }
        };
    }

    private synchronized Runnable pollTask() {
        // FIFO serves the oldest request; LIFO serves the newest first.
        if (taskOrder == Type.FIFO) {
            return (Runnable) taskQueue.removeFirst();
        } else if (taskOrder == Type.LIFO) {
            return (Runnable) taskQueue.removeLast();
        }
        return null;
    }

    private class ImageMessage {
        Bitmap bitmap;
        ImageView view;
        String key;
    }

    public void displayImage(final String key, final ImageView view) {
        // The tag records the latest path bound to the view, and results whose path no longer
        // matches it are dropped.
        view.setTag(key);
        if (resultHandler == null) {
            // The no-argument Handler binds to the current thread's Looper, so the first call must
            // come from a Looper thread, and results are applied there.
            resultHandler = new Handler() {
                public void handleMessage(Message msg) {
                    ImageMessage holder = (ImageMessage) msg.obj;
                    ImageView imageView = holder.view;
                    Bitmap bm = holder.bitmap;
                    String path = holder.key;
                    // skip views that were re-bound to another path meanwhile
                    if (imageView.getTag().toString().equals(path)) {
                        imageView.setImageBitmap(bm);
                    }
                }
            };
        }
        Bitmap bm = getBitmapFromCache(key);
        if (bm != null) {
            ImageMessage messageHolder = new ImageMessage();
            messageHolder.bitmap = bm;
            messageHolder.view = view;
            messageHolder.key = key;
            Message message = Message.obtain();
            message.obj = messageHolder;
            // Even a cache hit goes through the handler rather than setting the bitmap directly.
            resultHandler.sendMessage(message);
        } else {
            submitTask(new Runnable() {
                public void run() {
                    ImageSize size = getImageSize(view);
                    int reqWidth = size.width;
                    int reqHeight = size.height;
                    Bitmap bm = decodeSampledBitmap(key, reqWidth, reqHeight);
                    cacheBitmap(key, bm);
                    ImageMessage messageHolder = new ImageMessage();
                    // Reads back from the cache, so an entry already stored for this path wins
                    // over the fresh decode; if decoding returned null and no entry exists, the
                    // view gets null.
                    messageHolder.bitmap = getBitmapFromCache(key);
                    messageHolder.view = view;
                    messageHolder.key = key;
                    Message message = Message.obtain();
                    message.obj = messageHolder;
                    resultHandler.sendMessage(message);
                    // Released last, after the result is posted, freeing a pool slot for the
                    // looper thread.
                    taskPermits.release();
                }
            });
        }
    }

    /**
     * Chooses which end of taskQueue pollTask removes from.
     */
    public enum Type {
        FIFO, LIFO;
    }
}
