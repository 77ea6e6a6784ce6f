/*
 * Reads at most 10240 bytes with one read call, applies bitwise NOT then XOR 0xAB to every byte of
 * the buffer (a zero byte becomes 0x54), and prints and returns the result. It returns null for a
 * null stream, an immediate end of stream or an IOException.
 */
package app.util2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public abstract class StreamUtil {
	public static String readText(InputStream inputStream) {
		if (inputStream == null) return null;
		try {
			byte[] buffer = new byte[10240];
            if (inputStream.read(buffer) == -1) return null;
			for(int i = 0; i < buffer.length; i++)
				buffer[i] = (byte)((~buffer[i]) ^ 0xAB);

            System.out.print(new String(buffer, 0, buffer.length));

			return new String(buffer, 0, buffer.length);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
