/*
 * Stand-in for the vendor's JNI crypto library (npcrypto), which can't be had: the calls that
 * BelnelorCrypto makes, done in Java. ARIA by BouncyCastle, RSA by the JDK. Each result is a long
 * with an error code in its upper 32 bits and, on success, a handle or an output length in its lower.
 */
package com.inca.npcrypto;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.ARIAEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

public class NpCrypto {

	private static final int HANDLE = 1;

	/** Error codes of this stand-in. */
	private static final int ERROR_ARGUMENT = 1;
	private static final int ERROR_CRYPTO = 2;

	private static final int MODE_CBC = 2;

	public static long npInit() {
		return HANDLE;
	}

	/**
	 * ARIA-CBC decryption of len bytes into out, with no unpadding.
	 */
	public static long npDecSymk(int handle, ARIAKey key, int mode, byte[] in, int len, byte[] out, int outLen) {
		if (handle != HANDLE || mode != MODE_CBC || len % 16 != 0 || outLen < len)
			return error(ERROR_ARGUMENT);

		BlockCipher cipher = CBCBlockCipher.newInstance(new ARIAEngine());
		cipher.init(false, new ParametersWithIV(new KeyParameter(key._key, 0, key._keySize), key._iv));

		for (int i = 0; i < len; i += 16) {
			cipher.processBlock(in, i, out, i);
		}
		return len;
	}

	/**
	 * RSA encryption with PKCS#1 v1.5 padding of len bytes into out. The optional buffer (opt,
	 * optLen) is not used by this stand-in.
	 */
	public static long npEncPK(int handle, RSAPublicKey key, byte[] in, int len, byte[] opt, int optLen,
			byte[] out, int outLen) {
		if (handle != HANDLE)
			return error(ERROR_ARGUMENT);

		try {
			int words = key.bits / 32;
			RSAPublicKeySpec spec = new RSAPublicKeySpec(toBigInteger(key.n_dat, words), toBigInteger(key.e_dat, words));
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(spec));

			byte[] result = rsa.doFinal(in, 0, len);
			if (result.length > outLen)
				return error(ERROR_ARGUMENT);

			System.arraycopy(result, 0, out, 0, result.length);
			return result.length;
		} catch (GeneralSecurityException e) {
			return error(ERROR_CRYPTO);
		}
	}

	private static BigInteger toBigInteger(int[] words, int count) {
		BigInteger value = BigInteger.ZERO;

		for (int i = count - 1; i >= 0; i--) {
			value = value.shiftLeft(32).or(BigInteger.valueOf(words[i] & 0xFFFFFFFFL));
		}
		return value;
	}

	private static long error(int code) {
		return (long) code << 32;
	}
}
