package archive;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class ZipTransfer {
	/**
	 * Adds a file as a STORED entry.
	 * @param zipEntry Template of the entry in zip archive
	 * @param child File to write to zip
	 * @param crc Precomputed CRC of file content
	 * @param zipWriter
	 */
	public static void addFile(ZipEntry zipEntry, File child, long crc,
			ZipWriter zipWriter) throws IOException {
		ZipEntry copied = new ZipEntry(zipEntry);
		copied.setMethod(0);
		// Sizes are taken from the file length here. If the file changes before it is read, the
		// STORED header will not match the data.
		copied.setSize(child.length());
		copied.setCompressedSize(child.length());
		copied.setCrc(crc);
		
		BufferedInputStream is = null;
		try {
			is = new BufferedInputStream(new FileInputStream(child));
			// putNextEntry overwrites comment, extra, date, time and method on the entry it
			// receives.
			zipWriter.putNextEntry(new ZipEntry(copied));
			byte[] b = new byte[4096];
			int c;
			while ((c = is.read(b)) != -1)
				zipWriter.write(b, 0, c);
			zipWriter.closeEntry();
		} finally {
			// The input is closed even when writing fails; the zip entry is then left open.
			if (is != null)
				is.close();
		}
	}
	/**
	 * Copies a file entry from input to output.
	 */
	public static void copyEntry(ZipFile2 input, ZipEntry entry,
			ZipWriter output) throws IOException {
		InputStream is = null;
		try {
			is = input.openEntry(entry);
			// A STORED entry must already carry CRC and size or putNextEntry throws; for other
			// methods they go into the descriptor as given.
			output.putNextEntry(new ZipEntry(entry));
			byte[] b = new byte[4096];
			int c;
			while ((c = is.read(b)) != -1)
				output.write(b, 0, c);
			output.closeEntry();
		} finally {
			if (is != null)
				is.close();
		}
	}
}
