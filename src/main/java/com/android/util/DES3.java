// DES3: the kit's 3DES parameter cipher; its key is nowhere in the tree, so encrypt fails and getParasMap takes its catch path.
package com.android.util;

import java.security.GeneralSecurityException;

public class DES3 {

	public String encrypt(String plainText) throws GeneralSecurityException {
		throw new GeneralSecurityException("no 3DES key in this build");
	}
}
