package com.belnelor.ixSmart.cryptolite.exceptions;

/**
 * A failure of the crypto engine, such as a bad key size or an error code from the native library.
 */
public class CryptoException extends Exception {

	/**
	 * This is a checked exception, so every call that throws it must declare or catch it.
	 */
	public CryptoException(String message) {
		super(message);
	}
}
