package archive;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.zip.ZipException;

/**
 * Filter for writing ZIP archive.
 * 
 * <p>
 * This class has significant differences from the {@link java.util.zip} classes.
 * 
 * <ul>
 * <li>No constants like {@code ZipEntry.STORED}. Use numerical literals
 * <code>0</code> (stored) and <code>8</code> (deflated) instead
 * <li>File names and comments are always encoded with the same charset, and
 * the general purpose flag 0x800 is always set
 * <li>Data passed to {@link #write(byte[], int, int)} is written as is; no
 * compression is done here
 * <li>Extra padding for STORED entry data, so that it starts at a multiple of
 * the alignment (4 by default)
 * <li>Every entry gets the same fixed DOS date and time
 * <li>No support for Zip64
 * <li>Non-STORED entries are followed by a data descriptor
 * <li>All disk number fields are written as 0
 * <li>No Zip encryption
 * </ul>
 */
public class ZipWriter extends FilterOutputStream {
	public static final byte[] EMPTY = {};
	/**
	 * Stored by the constructor; not otherwise used by this writer.
	 */
	private final boolean utf8Flag;
	/**
	 * Attempts to align files in Store method to multiples of this value.
	 * 0 disables alignment.
	 */
	private final int alignment;
	/**
	 * Stores file names of all added entries.
	 */
	private final HashSet entryNames = new HashSet<>();
	/**
	 * ZIP file comment.
	 */
	private byte[] zipComment = EMPTY;
	/**
	 * Current file entry that has not been closed.
	 */
	private ZipEntry currentEntry;
	/**
	 * Default compression method to use when writing entry header. Default is
	 * 8 (deflated).
	 */
	private int defaultMethod = 8;
	/**
	 * Temporary buffer for central directory written at finish(). When an entry
	 * is closed, its info is transferred to this buffer immediately.
	 */
	private ByteArrayOutputStream centralBuffer = new ByteArrayOutputStream();
	/**
	 * Total bytes of closed entries in stream. Used for getting offset to central
	 * directory, and for computing the local header offset at putNextEntry()
	 */
	private long bytesWritten = 0;
	/**
	 * Never set by this class; when true, finish() writes the Zip64 markers
	 * into the end of central directory record
	 */
	private boolean zip64;
	/**
	 * Requested padding for a STORED entry.
	 */
	private int padding = 0;
	/**
	 * Raw bytes of file name and comment (if any) of the current entry.
	 */
	private byte[] nameBytes, pendingComment;
	/**
	 * Writes a value as an unsigned 2-byte short (LE).
	 */
	static int writeShort(OutputStream out, int v) throws IOException {
		// Little-endian, low byte first, keeping only the low 16 bits: 0x1234 is written as 0x34,
		// 0x12. It returns v so a caller can add the written length in the same expression.
		out.write(v & 0xff);
		out.write((v >> 8) & 0xff);
		return v;
	}
	/**
	 * Four 0xff bytes; not used by this writer.
	 */
	private static final byte[] ZIP64_MAGIC = { -1, -1, -1, -1 };
	/**
	 * finish() sets centralBuffer to null, so any entry operation after finishing throws here.
	 */
	private void ensureOpen() throws IOException {
		if (centralBuffer == null)
			throw new IOException("Stream is closed");
	}
	/**
	 * Checks if the encoded field fits in its 2-byte length field
	 * (e.g. entry name, entry comment, ZIP file comment).
	 * @param fieldName file name / entry comment / zip file comment
	 * @param bytes encoded field
	 */
	private void checkLength(String fieldName, byte[] bytes) {
		// 0xffff (65535) is the largest value a 2-byte length field can hold.
		if (bytes.length > 0xffff)
			throw new IllegalArgumentException(fieldName + " too long in UTF-8:"
					+ bytes.length + " bytes");
	}
	/**
	 * Writes certain amount of zeroed bytes to stream.
	 */
	private void writeZeros(OutputStream out, long length) throws IOException {
		// This guard is required because the do-while below would otherwise write one byte for a
		// zero length.
		if (length <= 0)
			return;
		do {
			out.write(0);
		} while (--length > 0);
	}
	/**
	 * Computes length of padding for entry in STORED method.
	 * @param zipEntry
	 * @param fileOffset Offset to file data, equal to {@code localHeaderOffset
	 *     + 30 + nameLength + extraLength}
	 * @return number of zero bytes to add
	 */
	private int computePadding(ZipEntry zipEntry, long fileOffset) {
		// The outer modulo makes an already aligned offset need 0 bytes, not a whole alignment.
		// For example, offset 39 with alignment 4 gives (4 - 3) % 4 = 1 zero byte.
		if (zipEntry.getMethod() == 0 && alignment != 0)
			return (int) ((alignment - fileOffset % alignment) % alignment);
		else
			return 0;
	}
	/**
	 * Writes a value as a unsigned 4-byte int.
	 */
	static long writeInt(OutputStream out, long v) throws IOException {
		// Only the low 32 bits are written, least significant byte first.
		out.write((int) (v & 0xff));
		out.write((int) (v >> 8) & 0xff);
		out.write((int) (v >> 16) & 0xff);
		out.write((int) (v >> 24) & 0xff);
		return v;
	}
	public void closeEntry() throws IOException {
		ensureOpen();
		ZipEntry f = currentEntry;
		if (f == null)
			return;
		
		// dataLength counts every byte this entry put into out, so bytesWritten stays the offset
		// of the next local header.
		long dataLength = 0;
		if (f.getMethod() == 0) {
			// 30 is the fixed part of the local header.
			dataLength += 30;
		} else {
			// 46 is the 30-byte local header plus the 16-byte data descriptor written below.
			dataLength += 46;
			// Write extended header (data descriptor) for non-STORED entry
			writeInt(out, 0x08074b50); // EXTSIG
			// The descriptor takes CRC and sizes from the entry as they are now. write() never
			// computes them, so the caller must have set them.
			writeInt(out, f.crc);
			writeInt(out, f.compressedSize);
			writeInt(out, f.size);
		}
		
		int flags = 0x800;
		// 0x08 tells readers that CRC and sizes follow the data in a descriptor, which matches the
		// zeros put in the local header.
		flags |= f.getMethod() == 0 ? 0 : 0x08;
		
		writeInt(centralBuffer, 0x02014b50);// CENSIG
		writeShort(centralBuffer, 0x14);// CENVEM (version made by)
		writeShort(centralBuffer, 0x14);// CENVER (version needed)
		writeShort(centralBuffer, flags);
		writeShort(centralBuffer, f.getMethod());
		writeShort(centralBuffer, f.dosDate);
		writeShort(centralBuffer, f.dosTime);
		writeInt(centralBuffer, f.crc);
		// STORED data takes exactly its size, and method 8 data takes its compressed size.
		dataLength += f.getMethod() == 8 ? f
				.getCompressedSize() : f.getSize();
		writeInt(centralBuffer, f.getCompressedSize());
		writeInt(centralBuffer, f.getSize());
		// writeShort returns the name length, so it adds to dataLength as well.
		dataLength += writeShort(centralBuffer, nameBytes.length);
		if (f.extra != null)
			dataLength += writeShort(centralBuffer, f.extra.length);
		else
			// no extra field, so its length is 0
			writeShort(centralBuffer, 0);
		// 寫入檔案註解長度
		writeShort(centralBuffer, pendingComment.length);
		// CENDSK, disk number start
		writeShort(centralBuffer, 0);
		// CENATT, internal file attributes
		writeShort(centralBuffer, 0);
		// CENATX, external file attributes
		writeInt(centralBuffer, 0);
		// CENOFF, LOC offset
		writeInt(centralBuffer, f.localHeaderOffset);
		
		centralBuffer.write(nameBytes);
		nameBytes = null;
		if (f.extra != null)
			centralBuffer.write(f.extra);
		// padding is the zero fill that putNextEntry wrote as local extra bytes, so it counts
		// toward this entry's span.
		bytesWritten += dataLength + padding;
		padding = 0;
		// write comment
		if (pendingComment.length > 0) {
			centralBuffer.write(pendingComment);
			pendingComment = EMPTY;
		}
		currentEntry = null;
	}
	public void finish() throws IOException {
		if (out == null)
			throw new IOException("Stream is closed");
		// An already finished writer returns quietly, so close() after finish() still works.
		if (centralBuffer == null)
			return;
		// With no entries this throws rather than writing an empty archive.
		if (entryNames.isEmpty())
			throw new ZipException("No entries");
		// Any open entry is closed first so its central record is in the buffer before the end
		// record.
		if (currentEntry != null)
			closeEntry();
		int cdLength = centralBuffer.size();// compute size before appending
		
		writeInt(centralBuffer, 0x06054b50);// ENDSIG
		writeShort(centralBuffer, 0);// ENDSUB
		writeShort(centralBuffer, 0);// ENDTOT
		// the entry count fields are 16-bit; 0xffff and -1 mark the
		// requirement of Zip64
		if (zip64) {
			writeShort(centralBuffer, 0xffff);
			writeShort(centralBuffer, 0xffff);
			writeInt(centralBuffer, 0xffffffff);
			writeInt(centralBuffer, 0xffffffff);
		} else {
			writeShort(centralBuffer, entryNames.size());
			writeShort(centralBuffer, entryNames.size());
			writeInt(centralBuffer, cdLength);
			// padding is always 0 after closeEntry, so this is the offset where the central
			// directory starts.
			writeInt(centralBuffer, bytesWritten + padding);
		}
		writeShort(centralBuffer, zipComment.length);
		if (zipComment.length > 0)
			centralBuffer.write(zipComment);
		
		// The central directory and end record reach out only here. Nulling the buffer marks the
		// writer finished.
		centralBuffer.writeTo(out);// finishes writing
		centralBuffer = null;
	}
	public void putNextEntry(ZipEntry f) throws IOException {
		// Closing first brings bytesWritten up to date, since localHeaderOffset below is taken
		// from it.
		if (currentEntry != null)
			closeEntry();
		int method = f.getMethod();
		// use default method if provided method is invalid (-1)
		if (method == -1)
			method = defaultMethod;
		// must specify info if method is STORE
		if (method == 0) {
			// use other "identical" fields if needed
			if (f.getCompressedSize() == -1)
				f.setCompressedSize(f.getSize());
			else if (f.getSize() == -1)
				f.setSize(f.getCompressedSize());
			
			// A STORED local header carries CRC and size before the data, so both must be known
			// now.
			if (f.getCrc() == -1)
				throw new ZipException("STORED entry missing CRC");
			if (f.getSize() == -1)
				throw new ZipException("STORED entry missing size");
			// Stored data is not compressed, so both sizes must agree.
			if (f.size != f.compressedSize)
				throw new ZipException("STORED entry size/compressed size mismatch");
		}
		ensureOpen();
		// clear entry comment and extra fields
		f.comment = null;
		f.extra = null;
		// fixed timestamp for every entry
		f.dosDate = 40691;
		f.dosTime = 18698;
		
		if (entryNames.contains(f.name))
			throw new ZipException("duplicate entry: " + f.name);
		Charset charset = ZipCharsets.NAME_CHARSET;
		checkLength("Name", nameBytes = f.name.getBytes(charset));
		pendingComment = EMPTY;
		if (f.comment != null)
			checkLength("Comment", pendingComment = f.comment.getBytes(charset));
		f.setMethod(method);
		currentEntry = f;
		// bytesWritten counts only closed entries. With the previous entry closed above, it equals
		// this header's offset.
		f.localHeaderOffset = bytesWritten;
		
		entryNames.add(f.name);
		
		// 0x800 is the ZIP flag saying name and comment are UTF-8.
		int flags = 0x800;
		if (method != 0)
			flags |= 0x08;
		writeInt(out, 0x04034b50);// LOCSIG
		writeShort(out, 0x14);// LOCVER (version needed)
		writeShort(out, flags);
		writeShort(out, method);
		writeShort(out, currentEntry.dosDate);
		writeShort(out, currentEntry.dosTime);
		if (method == 0) {
			writeInt(out, currentEntry.crc);
			writeInt(out, currentEntry.size);
			writeInt(out, currentEntry.size);
		} else {
			// CRC and sizes of a non-STORED entry are not known yet; closeEntry writes them in the
			// data descriptor.
			writeInt(out, 0);
			writeInt(out, 0);
			writeInt(out, 0);
		}
		// write name length
		int nameLength = nameBytes.length;
		writeShort(out, nameLength);
		// pad the extra field with zeros so that STORED data starts aligned
		long pos = bytesWritten + 30 + nameLength
				+ (currentEntry.getExtra() != null ? currentEntry.getExtra().length : 0);
		// The padding is declared as extra-field bytes. At offset 0 with a 9-byte name, data would
		// start at 39, so 1 zero byte moves it to 40.
		padding = computePadding(currentEntry, pos);
		if (currentEntry.extra != null)
			writeShort(out, currentEntry.extra.length + padding);
		else
			writeShort(out, padding);
		
		out.write(nameBytes);
		if (currentEntry.extra != null)
			out.write(currentEntry.extra);
		writeZeros(out, padding);
	}
	public void setComment(String comment) {
		if (comment == null) {
			// A null comment clears the archive comment.
			zipComment = EMPTY;
			return;
		}
		byte[] bytes = comment.getBytes(ZipCharsets.NAME_CHARSET);
		checkLength("Comment", bytes);
		zipComment = bytes;
	}
	@Override
	public void close() throws IOException {
		// out is set to null after closing, so a second close() does nothing.
		if (out != null) {
			try {
				finish();
			} finally {
				out.close();
				out = null;
			}
		}
	}
	@Override
	public void write(byte[] buf, int offset, int length) throws IOException {
		// Bytes go to out unchanged, so for method 8 the caller must pass data that is already
		// deflated.
		ArgChecks.checkBounds(buf.length, offset, length);
		final ZipEntry ze = currentEntry;
		if (ze == null)
			throw new ZipException("No active entry");
		if (ze.getMethod() == 0)
			out.write(buf, offset, length);
		else
			out.write(buf, offset, length);
	}
	
	public ZipWriter(OutputStream out) {
		// The default alignment is 4; pass 0 to the three-argument constructor to disable it.
		this(out, false);
	}
	
	public ZipWriter(OutputStream out, boolean utf8) {
		this(out, utf8, 4);
	}
	/**
	 * @param out
	 * @param utf8 stored in {@link #utf8Flag}
	 * @param alignment
	 */
	public ZipWriter(OutputStream out, boolean utf8, int alignment) {
		super(out);
		utf8Flag = utf8;
		this.alignment = alignment;
	}
}
