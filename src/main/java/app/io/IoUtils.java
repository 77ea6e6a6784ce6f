/*
 * Stream helpers: one closes a resource and discards any error from closing, and one copies one
 * stream into another in 4096-byte chunks.
 */
package app.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipFile;

public abstract class IoUtils {
   public static void closeQuietly(Object resource) {
      if(resource == null) {
         return;
      }

      // Every Throwable from close is swallowed, so a failed close inside a caller's finally block
      // never replaces the caller's own exception.
      try {
         if(resource instanceof Closeable) {
            ((Closeable)resource).close();
         } else if(resource instanceof AutoCloseable) {
            ((AutoCloseable)resource).close();
         } else if(resource instanceof ZipFile) {
            ((ZipFile)resource).close();
         }
      } catch (Throwable ignored) {
      }

   }

   /**
    * Copies until read reports the end of input, then flushes. Neither stream is closed here, so
    * the caller owns and closes both.
    */
   public static void copyStream(InputStream input, OutputStream output) throws IOException {
      byte[] buffer = new byte[4096];

      int read;
      while((read = input.read(buffer)) > 0) {
         output.write(buffer, 0, read);
      }

      output.flush();
   }
}
