/*
 * Chain step that passes its input through `CodecUtils.encode`; the no-argument constructor leaves
 * it with no next step.
 */
package app.httpcontrol;

public final class EncodeTransform extends ByteTransform {
	public EncodeTransform(ByteTransform next) {
		super(next);
	}

	public EncodeTransform() {
	}

	@Override
	protected final byte[] transform(byte[] data) {
		return CodecUtils.encode(data);
	}
}
