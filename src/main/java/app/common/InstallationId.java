/*
 * Gives the app install a random UUID stored in a file named INSTALLATION under the app's files
 * directory, created on first use and read back afterwards. After the first read the value is
 * cached in a static field. The synchronized getter keeps two threads from both creating the file.
 */
package app.common;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public abstract class InstallationId {
    private static String id;

    public static synchronized String getInstallationId(Context context) {
        String cached = id;
        if (cached != null) {
            return cached;
        }
        File file = new File(context.getFilesDir(), "INSTALLATION");
        try {
            if (!file.exists()) {
                writeInstallationFile(file);
            }
            String installationId = readInstallationFile(file);
            id = installationId;
            return installationId;
        } catch (Exception e) {
            // Any I/O failure is rethrown unchecked, so callers get an exception, never a null id.
            throw new RuntimeException(e);
        }
    }

    private static String readInstallationFile(File file) throws IOException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
        // Reads the whole file, so the id is exactly the UUID text written earlier: 36 ASCII
        // characters.
        byte[] bytes = new byte[(int) randomAccessFile.length()];
        randomAccessFile.readFully(bytes);
        randomAccessFile.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(File file) throws IOException {
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            fileOutputStream.write(UUID.randomUUID().toString().getBytes());
            fileOutputStream.close();
        } catch (IOException e) {
            try {
                fileOutputStream.close();
            } catch (IOException ignored) {
                // Already failing; the original exception is rethrown below.
            }
            // Removes a partial file so the next call writes a new UUID instead of reading
            // truncated text.
            file.delete();
            throw e;
        }
    }
}
