/*
 * Chooses a padding scheme by its exact name and defines the pad and unpad pair.
 */
package com.belnelor.ixSmart.cryptolite.padding;

import javax.crypto.NoSuchPaddingException;

public abstract class Padding {

	/**
	 * Only ANSIX923 and PKCS7 yield a padder; ISO10126 is recognized but unsupported, and any
	 * other name also throws NoSuchPaddingException.
	 */
	public static Padding getInstance(String transformation) throws NoSuchPaddingException {
		if (transformation.equals("ANSIX923"))
			return new Ansix923Padding();
		else if (transformation.equals("ISO10126"))
			throw new NoSuchPaddingException(transformation + " is not support");
		else if (transformation.equals("PKCS7"))
			return new Pkcs7Padding();

		throw new NoSuchPaddingException(transformation + " not found");
	}

	public abstract byte[] pad(byte[] src);

	public abstract byte[] unpad(byte[] src);

}
