/*
 * Decompresses a whole GZIP stream into memory and returns it as one string decoded with the
 * platform default charset. Closing the GZIP wrapper also closes the caller's stream.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public abstract class GzipReader {

    /**
     * 读取一个GZIP压缩流，并将其内容转换成一个字符串。
     *
     * @param inputStream 输入流，包含GZIP压缩的数据。
     * @return 解压后的数据转换为字符串。
     * @throws IOException 如果读取过程中发生IO错误，则抛出异常。
     */
    public static String readGzipString(InputStream inputStream) throws IOException {
        GZIPInputStream gzipInputStream = new GZIPInputStream(inputStream);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        String string;

        // 读取GZIP流并写入ByteArrayOutputStream
        byte[] buf = new byte[4096];
        int len;
        try {
            // The loop ends when read returns 0 or -1. The finally block closes the GZIP stream
            // even when decompression throws.
            while ((len = gzipInputStream.read(buf)) > 0) {
                byteArrayOutputStream.write(buf, 0, len);
            }
            // 转换成字符串
            string = byteArrayOutputStream.toString();
        } finally {
            gzipInputStream.close();
        }
        byteArrayOutputStream.close();

        return string;
    }
}
