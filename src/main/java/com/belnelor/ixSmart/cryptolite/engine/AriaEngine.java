package com.belnelor.ixSmart.cryptolite.engine;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.ARIAEngine;

/**
 * ARIA (RFC 5794) with a 128, 192 or 256-bit key for IxCipher.
 */
public class AriaEngine extends BlockEngine {

	/**
	 * A new engine is made on every call, so no key state carries over between calls.
	 */
	@Override
	protected BlockCipher newCipher() {
		return new ARIAEngine();
	}
}
