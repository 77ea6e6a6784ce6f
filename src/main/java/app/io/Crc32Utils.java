/*
 * Computes CRC-32 checksums: crc32Of wraps a file in a buffered stream and passes it to
 * crc32Stream, which feeds the bytes to CRC32 in 4096-byte chunks.
 */
package app.io;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

public abstract class Crc32Utils {
   public static long crc32Of(File file) throws IOException {
      BufferedInputStream stream = null;

      long crc;
      try {
         stream = new BufferedInputStream(new FileInputStream(file));
         crc = crc32Stream(stream);
      } finally {
         // The stream is still null if opening the file threw, and closeQuietly skips null.
         IoUtils.closeQuietly(stream);
      }

      return crc;
   }

   public static long crc32Stream(InputStream stream) throws IOException {
      CRC32 crc = new CRC32();
      byte[] buffer = new byte[4096];

      int read;
      while((read = stream.read(buffer)) > 0) {
         crc.update(buffer, 0, read);
      }

      // The checksum is an unsigned 32-bit value held in a long, and empty input gives 0.
      return crc.getValue();
   }
}
