/*
 * Chain step converting input bytes to text, appending "||1", and converting back; "abc" becomes
 * "abc||1".
 */
package app.httpcontrol;

public final class SignedTransform extends ByteTransform {
	public SignedTransform(ByteTransform next) {
		super(next);
	}

	@Override
	protected final byte[] transform(byte[] data) {
		String text = CodecUtils.encodeBytes(data);
		text = text + "||" + (1);
		return CodecUtils.toBytes(text);
	}
}
