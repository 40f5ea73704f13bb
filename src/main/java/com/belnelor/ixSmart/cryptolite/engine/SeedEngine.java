/*
 * Gives BlockEngine a new Bouncy Castle SEED cipher for each encrypt or decrypt call.
 */
package com.belnelor.ixSmart.cryptolite.engine;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.SEEDEngine;

/**
 * SEED-128 (RFC 4269) for IxCipher.
 */
public class SeedEngine extends BlockEngine {

	@Override
	protected BlockCipher newCipher() {
		return new SEEDEngine();
	}
}
