/*
 * Builds a chain of byte-array transforms as a linked list. `apply` first runs the chained `next`
 * transform recursively and then this one's `transform`, so a chain built as A(B(C)) processes
 * data through C, then B, then A. A null `next` ends the recursion.
 */
package app.httpcontrol;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class ByteTransform {
	ByteTransform next;

	ByteTransform(ByteTransform next) {
		this.next = next;
	}

	ByteTransform() {
	}

	// Applies the chained transform first, then this one.
	public final byte[] apply(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] input;
		if(next != null) {
			input = next.apply(data);
		} else {
			input = data;
		}

		return transform(input);
	}

	/**
	 * Each subclass supplies one step here; `apply` alone handles the chain order.
	 */
	protected abstract byte[] transform(byte[] data)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException;
}
