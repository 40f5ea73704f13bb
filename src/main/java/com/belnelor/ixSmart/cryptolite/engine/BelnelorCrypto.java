/*
 * Bridges to a native crypto library for ARIA decryption and RSA public-key encryption. When the
 * class is initialized, the static block loads the library and, only if that succeeds, calls init,
 * which stores the native handle. Both crypto methods refuse to run while that handle is zero.
 * Java keys are converted to the native structures first, and any nonzero error code from a native
 * call is kept in errorCode and raised as a CryptoException.
 */
package com.belnelor.ixSmart.cryptolite.engine;

import com.inca.npcrypto.ARIAKey;
import com.inca.npcrypto.NpCrypto;
import com.belnelor.ixSmart.cryptolite.exceptions.CryptoException;
import com.belnelor.ixSmart.cryptolite.exceptions.CryptoNotInitialize;
import com.belnelor.ixSmart.cryptolite.exceptions.InvalidPublicKey;

import java.math.BigInteger;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

public class BelnelorCrypto {
	
	private static boolean initialized = false;
	
	/**
	 * Zero means there is no native session; it stays zero if the library fails to load or npInit
	 * reports an error.
	 */
	private static int handle;
	/**
	 * Holds the most recent native error code, overwritten by each failure.
	 */
	private static int errorCode;
	
	static {
		boolean loadSuccess = true;
		
		try {
			System.loadLibrary("npcf_ma_u");
		} catch (UnsatisfiedLinkError e) {
			System.err.println(">> " + e.toString());
 			loadSuccess = false;
		}
		
		if(loadSuccess) {
			init();
		}
	}

	public static ARIAKey createAriaKey(byte[] key, byte[] iv) throws CryptoException {
		// ARIA keys must be 16, 24 or 32 bytes and the IV exactly 16 bytes; a null IV leaves the
		// native IV all zeros.
		if(key.length != 16 && key.length != 24 && key.length != 32) {
			throw new CryptoException("invalid key size");
		}
		if(iv != null && iv.length != 16) {
			throw new CryptoException("invalid iv");
		}
		
		ARIAKey ariaKey = new ARIAKey();
		
		Arrays.fill(ariaKey._key, (byte)0x00);
		System.arraycopy(key, 0, ariaKey._key, 0, key.length);
		ariaKey._keySize = key.length;
		
		Arrays.fill(ariaKey._iv, (byte)0x00);
		if(iv != null) {
			System.arraycopy(iv, 0, ariaKey._iv, 0, iv.length);
		}
		
		return ariaKey;
	}

	public static byte[] decryptAria(byte[] data, byte[] key, byte[] iv) throws CryptoNotInitialize, CryptoException {
		if(handle == 0) {
			throw new CryptoNotInitialize();
		}

		ARIAKey ariaKey = createAriaKey(key, iv);
		
		byte[] result = new byte[data.length];
		
		long r = NpCrypto.npDecSymk(handle, ariaKey, 2, data, data.length, result, result.length);
		
		// the upper 32 bits of the native result hold the error code
		if(0 != (int) (r >>> 32)) {
			errorCode = (int) (r >>> 32);
			throw new CryptoException(": " + errorCode);
		}
		
		return result;
	}

	public static byte[] encryptRsa(byte[] data, RSAPublicKey pk) throws CertificateException, InvalidPublicKey, CryptoNotInitialize, CryptoException {
		if(handle == 0) {
			throw new CryptoNotInitialize();
		}
		if(pk == null) {
			throw new InvalidPublicKey();
		}
		
		// The output buffer is a fixed 256 bytes, matching the 2048 bits declared for the native
		// key.
		byte[] result = new byte[256];
		
		long r =NpCrypto.npEncPK(handle, getRsaPublicKeyToNpcryptoRSAPublicKey(pk), data, data.length, null, 0,  result, 256);
		
		if(0 != (int) (r >>> 32)) {
			errorCode = (int) (r >>> 32);
			throw new CryptoException(": " + errorCode);
		}
		
		return result;
	}

	private static com.inca.npcrypto.RSAPublicKey getRsaPublicKeyToNpcryptoRSAPublicKey(RSAPublicKey pk) {
		com.inca.npcrypto.RSAPublicKey npcrypto = new com.inca.npcrypto.RSAPublicKey();
		
		npcrypto.bits = 256 * 8;
		
		// Only the exponent's low 32 bits are kept, which is enough for values such as 65537.
		npcrypto.e_dat[0] = pk.getPublicExponent().intValue();
		
		// split the hex modulus into 32-bit words, least significant word at index 0
		String hexModulus = pk.getModulus().toString(16);
		int startIndex = 0;
		int lastIndex = startIndex + 8;
		
		// A 2048-bit modulus gives 512 hex digits and so 64 words; its first 8 digits go to
		// n_dat[63].
		int i = hexModulus.length() / 8;
		
		for (i = i-1; i >= 0; i--) {
			String hexWord = hexModulus.substring(startIndex, lastIndex);

			int value = (new BigInteger(hexWord,16)).intValue();
			
			npcrypto.n_dat[i] = value;
			startIndex = startIndex + 8;
			lastIndex = lastIndex + 8;
		}
		
		return npcrypto;
	}
	
	private static boolean init() {
		if(initialized)
			return true;
		
		try {
			long r = NpCrypto.npInit();
			
			// upper 32 bits: error code, lower 32 bits: handle
			if(0 != (int) (r >>> 32)) {
				errorCode = (int) (r >>> 32);
				System.out.println("Fail to Init Crypto (error: "+errorCode+" )");
				return false;
			}
			// The low 32 bits become the handle passed to both later native crypto calls.
			handle = (int) r;
			initialized = true;
		}  catch (UnsatisfiedLinkError e) {
			System.err.println(">> " + e.toString());
			return false;
		}
		
		return true;
	}
	
	public static boolean isInitialized() {
		return initialized;
	}
	
	
}
