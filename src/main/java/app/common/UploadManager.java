/*
 * A process-wide uploader: getInstance hands out one shared object, and its listener list is
 * guarded by that object's lock. Each uploadFile call starts its own thread, which checks the
 * file, sends it with the shared OkHttp client and reports back. Listeners are called on that
 * upload thread, from a copy of the list taken at each notification.
 */
package app.common;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one file at a time as a multipart POST on a background thread and tells the listeners
 * how it went. onUploadDone gets code 1 with the server's answer, or 0 with the error text.
 */
public class UploadManager {
    public interface UploadListener {
        void initUpload(int fileSize);

        void onUploadProcess(int uploadSize);

        void onUploadDone(int code, String message);

        default void onUploadFailed() {
        }
    }

    public static final int UPLOAD_SUCCESS = 1;
    public static final int UPLOAD_FAILED = 0;

    private static UploadManager instance;
    private final List<UploadListener> listeners = new ArrayList<>();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();

    /**
     * The object is created lazily on the first call. Being synchronized, concurrent first calls
     * still get the same object.
     */
    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    public synchronized void addListener(UploadListener listener) {
        // Null and duplicate listeners are ignored, so a listener registered twice is still told
        // each event only once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(UploadListener listener) {
        listeners.remove(listener);
    }

    /** The given listener becomes the only one. */
    public synchronized void setListener(UploadListener listener) {
        listeners.clear();
        addListener(listener);
    }

    /**
     * Callbacks iterate this copy without holding the lock, so a listener may add or remove
     * listeners from inside a callback.
     */
    private synchronized List<UploadListener> snapshot() {
        return new ArrayList<>(listeners);
    }

    /** Sends the file under the form field fileType, with params as further form fields. */
    public void uploadFile(final String path, final String fileType, final String url, final Map<String, String> params) {
        // Each call gets its own thread, so several uploads can run at once and report to the same
        // listeners.
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(path, fileType, url, params);
            }
        }, "upload").start();
    }

    private void upload(String path, String fileType, String url, Map<String, String> params) {
        File file = path == null ? null : new File(path);
        // A null path, a missing file or a directory fails at once, before any listener gets
        // initUpload.
        if (file == null || !file.isFile()) {
            failed("文件不存在");
            return;
        }
        for (UploadListener l : snapshot()) {
            // Every listener learns the size in bytes before the request is built.
            l.initUpload((int) file.length());
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Entries with a null value are left out of the form.
                if (e.getValue() != null) {
                    body.addFormDataPart(e.getKey(), e.getValue());
                }
            }
        }
        // The file part is added after the extra fields. It is sent as application/octet-stream
        // under the file's own name.
        body.addFormDataPart(fileType, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        // try-with-resources closes the response on every path. execute blocks this thread until
        // the server answers or a timeout hits: 15 s to connect, 30 s to read or write.
        try (Response response = client.newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            // The body is read before the status check, so it is consumed even when the answer is
            // an error.
            String text = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                failed("上传失败：" + response.code());
                return;
            }
            // Progress is reported only here, once, with the full size, after a 2xx answer.
            for (UploadListener l : snapshot()) {
                l.onUploadProcess((int) file.length());
                l.onUploadDone(UPLOAD_SUCCESS, text);
            }
        } catch (Exception e) {
            // Network errors, timeouts and a malformed url all end up here, and the message passed
            // on may be null.
            failed(e.getMessage());
        }
    }

    private void failed(String message) {
        for (UploadListener l : snapshot()) {
            l.onUploadFailed();
            l.onUploadDone(UPLOAD_FAILED, message);
        }
    }
}
