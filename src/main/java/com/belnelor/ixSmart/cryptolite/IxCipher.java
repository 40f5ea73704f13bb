/*
 * Wraps a SEED or ARIA engine chosen by name and forwards encryption and decryption to it. init
 * sets the engine mode and stores a default key, which the one-argument encrypt and decrypt use.
 * The overloads that take a KeySpec ignore that stored key.
 */
package com.belnelor.ixSmart.cryptolite;

import com.belnelor.ixSmart.cryptolite.engine.AriaEngine;
import com.belnelor.ixSmart.cryptolite.engine.SeedEngine;

import java.security.NoSuchAlgorithmException;

public class IxCipher {

	public static final String ALGORITHM_SEED128 = "SEED";
	public static final String ALGORITHM_ARIA256 = "ARIA";

	public static final int MODE_ECB = 1;
	public static final int MODE_CBC = 2;

	private CipherEngine engine = null;
	private KeySpec key;

	public static IxCipher getInstance(String algorithm) throws NoSuchAlgorithmException {
		CipherEngine engine = null;

		// Names match exactly and case-sensitively; anything else throws NoSuchAlgorithmException.
		if (algorithm.equals(ALGORITHM_SEED128)) {
			engine = new SeedEngine();
		} else if (algorithm.equals(ALGORITHM_ARIA256)) {
			engine = new AriaEngine();
		} else {
			throw new NoSuchAlgorithmException(algorithm + " not found");
		}

		return new IxCipher(engine);
	}

	private IxCipher(CipherEngine engine) {
		this.engine = engine;
	}

	public final void init(int mode, KeySpec key) {
		this.engine.setMode(mode);		// MODE_ECB or MODE_CBC
		this.key = key;
	}

	public byte[] encrypt(byte[] data, KeySpec key) {
		return engine.encrypt(data, key);
	}
	
	public byte[] encrypt(byte[] data) {
		return engine.encrypt(data, key);
	}

	public final byte[] decryptWith(byte[] ct, KeySpec key) {
		return engine.decrypt(ct, key);
	}

	/**
	 * Before init the stored key is null, and that null is passed on to the engine.
	 */
	public byte[] decrypt(byte[] ct) {
		return decryptWith(ct, key);
	}
}
