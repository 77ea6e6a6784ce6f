/*
 * Chain step returning the very array it receives, with no next step set by its constructor.
 */
package app.httpcontrol;

public final class IdentityTransform extends ByteTransform {
	@Override
	protected final byte[] transform(byte[] data) {
		return data;
	}
}
