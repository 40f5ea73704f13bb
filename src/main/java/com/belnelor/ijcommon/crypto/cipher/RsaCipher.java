package com.belnelor.ijcommon.crypto.cipher;

import com.belnelor.ijcommon.crypto.CipherEngine;
import com.belnelor.ijcommon.crypto.PaddingScheme;
import com.belnelor.ijcommon.crypto.impl.OaepPadding;
import com.belnelor.ijcommon.crypto.impl.Pkcs1V15Padding;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

/**
 * Implements <b>RSA</b> encryption with a public key and decryption with a
 * private key, using the configured padding scheme.
 */
public final class RsaCipher extends CipherEngine
{
	private int keySize;
	
	/**
	 * Input is collected here. It is cleared by init and after each completed doFinal.
	 */
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	
	private int paddingMode = PaddingScheme.PADDING_PKCS1;
	
	private Key rsaKey;
	private PaddingScheme rsaPadding;
	
	/**
	 * Creates a new RSA cipher engine.
	 */
	public RsaCipher()
		throws NoSuchAlgorithmException, NoSuchPaddingException
	{
		// PADDING_PKCS5 is mapped by init to OaepPadding with default settings.
		this(PaddingScheme.PADDING_PKCS5);
	}
	
	/**
	 * Creates a new RSA cipher engine.
	 * 
	 * @param paddingMode
	 *            the padding mode to use.
	 */
	public RsaCipher(int paddingMode)
		throws NoSuchAlgorithmException, NoSuchPaddingException
	{
		this.chainMode = 1;
		
		this.paddingMode = paddingMode;
	}
	
	/**
	 * Sets a cipher parameter.
	 * 
	 * @param name
	 *            the name of the parameter.
	 * @param param
	 *            the parameter value.
	 */
	@Override
	public final void setParameter(java.lang.String name,java.lang.Object param)
	{
		//nothing.
	}

	/**
	 * Initializes the cipher with a key.
	 * 
	 * @param opMode
	 *            the cipher operation mode.
	 * @param key
	 *            the key; in encrypt mode, the key must be an RSA public key; in
	 *            decrypt mode, it must be an RSA private key.
	 * @throws InvalidKeyException
	 *             if the key is invalid.
	 */
	@Override
	public final void init(int opMode,Object key)
		throws InvalidKeyException
	{
		this.opMode = opMode;
		
		Key rsaKey = (Key) key;

		SecureRandom random = new SecureRandom();
        int keyBitLength;
        
        if(rsaKey instanceof RSAPublicKey)
		{
			// Public keys only encrypt and private keys only decrypt. Anything else throws
			// InvalidKeyException.
			if(opMode != CipherEngine.ENCRYPT_MODE)
			{
				throw new InvalidKeyException("Public keys can only be used for " + "encryption.");
			}

			RSAPublicKey publicKey = (RSAPublicKey) rsaKey;
			BigInteger modulus = publicKey.getModulus();
			keyBitLength = modulus.bitLength();
		}
		else if(rsaKey instanceof RSAPrivateKey)
		{
			if(opMode != CipherEngine.DECRYPT_MODE)
			{
				throw new InvalidKeyException("Private keys can only be used for " + "decryption.");
			}
			RSAPrivateKey privateKey = (RSAPrivateKey) rsaKey;
			BigInteger modulus = privateKey.getModulus();
			keyBitLength = modulus.bitLength();
		}
		else
		{
			throw new InvalidKeyException("Key must be an RSA key.");
		}

		// Modulus length rounded up to bytes: 2048 bits gives 256, 2047 gives 256, and 1025 gives
		// 129.
		keySize = (keyBitLength + 7) / 8;

		// PKCS5 gives OAEP with default settings, PKCS2 gives OAEP with SHA-256 for both digests,
		// and any other code, PKCS1 included, gives PKCS#1 v1.5.
		if (paddingMode == PaddingScheme.PADDING_PKCS5)
		{
			rsaPadding = new OaepPadding(random);
		}
		else if (paddingMode == PaddingScheme.PADDING_PKCS2)
		{
			try
			{
				rsaPadding = new OaepPadding(random,
					MessageDigest.getInstance("SHA-256"),
					MessageDigest.getInstance("SHA-256"));
			}
			catch (Exception e)
			{
			}
		}
		else
		{
			rsaPadding = new Pkcs1V15Padding(random);
		}
		
		// The key is replaced only after the type and mode checks pass.
		this.rsaKey = rsaKey;
        buffer.reset();
	}
    
    /**
     * Encrypts or decrypts data in a single-part operation, or finishes a
     * multiple-part operation. The data is encrypted or decrypted, depending on
     * how the cipher engine was initialized.
     * 
     * @param pData
     *            the input buffer.
     * @return The data which was encrypted or decrypted.
     * @throws IllegalBlockSizeException
     *             if the input does not fit the key size.
     * @throws BadPaddingException
     *             if this cipher is in decryption mode, and (un)padding has
     *             been requested, but the decrypted data is not bounded by the
     *             appropriate padding bytes.
     */
    @Override
    public final byte[] doFinal(byte[] pData)
    	throws IllegalBlockSizeException, BadPaddingException, ShortBufferException
    {
    	int length = pData.length;
    	if(pData!=null)
		{
			buffer.write(pData,0,length);
		}
    	
    	byte[] output = null;
    	
        if(opMode == CipherEngine.ENCRYPT_MODE)
		{
			byte[] buf = this.buffer.toByteArray();
			// Padding to keySize-1 bytes keeps the value below the modulus. With a 2048-bit key
			// the block is 255 bytes, under 2^2040.
			byte[] paddedData = this.rsaPadding.pad(buf,keySize-1);

			// Signum 1 reads the bytes as unsigned, so a set top bit does not make the value
			// negative.
			BigInteger message = new BigInteger(1, paddedData);

			RSAPublicKey publicKey = (RSAPublicKey) this.rsaKey;
			BigInteger e = publicKey.getPublicExponent();
			BigInteger n = publicKey.getModulus();

			// Values outside 0..n-1 are rejected with IllegalBlockSizeException.
			BigInteger max = n.subtract(BigInteger.ONE);

			if(message.compareTo(BigInteger.ZERO) < 0)
			{
				throw new IllegalBlockSizeException("Ciphertext too small.");
			}
			if (message.compareTo(max) > 0)
			{
				throw new IllegalBlockSizeException("CipherText too large.");
			}

			BigInteger encryptedData = message.modPow(e, n);

			// Ciphertext is always exactly keySize bytes. A result that fits in 254 of 256 bytes
			// gets two leading zeros.
			output = toFixedLength(encryptedData, keySize);
		}
		else
		{
			byte[] bufData = null;

            // Input of exactly keySize bytes is used as is. Longer input drops byte 0 and takes
            // the next keySize bytes, so 257 bytes with a 256-byte key uses bytes 1..256. Shorter
            // input throws.
            if(keySize == buffer.toByteArray().length)
            {
                bufData = buffer.toByteArray();
            }
            else
            {
                byte[] tmp = buffer.toByteArray();
                if(tmp.length <= keySize)
                {
                    throw new IllegalBlockSizeException("Decryption error--"
											+ "data does not match required key size.");
                }
                // skip the leading byte
                bufData = new byte[keySize];
                System.arraycopy(tmp, 1, bufData, 0, keySize);
            }
			BigInteger message = new BigInteger(1, bufData);

			RSAPrivateKey privateKey = (RSAPrivateKey) this.rsaKey;
			BigInteger decryptedData;
			// Without CRT values, m = c^d mod n.
			if(!(privateKey instanceof RSAPrivateCrtKey))
			{
				BigInteger d = privateKey.getPrivateExponent();
				BigInteger n = privateKey.getModulus();
				decryptedData = message.modPow(d, n);
			}
			else
			{
				RSAPrivateCrtKey pk = (RSAPrivateCrtKey) privateKey;
				BigInteger p = pk.getPrimeP();
				BigInteger q = pk.getPrimeQ();
				BigInteger dp = pk.getPrimeExponentP();
				BigInteger dq = pk.getPrimeExponentQ();
				BigInteger qInv = pk.getCrtCoefficient();

				// CRT: m = m2 + q * (qInv * (m1 - m2) mod p). Example with p=5, q=3, qInv=2, m=11:
				// m1=1, m2=2, h=(-2 mod 5)=3, giving 2+9=11. BigInteger.mod is never negative, so
				// a negative diff is fine.
				BigInteger m1 = message.modPow(dp, p);
				BigInteger m2 = message.modPow(dq, q);

				BigInteger diff = m1.subtract(m2);
				BigInteger h = diff.multiply(qInv).mod(p);

				decryptedData = h.multiply(q).add(m2);
			}

			// The plaintext must fit in keySize-1 bytes, the length used for padding on encrypt.
			// Larger values throw IllegalBlockSizeException.
			byte [] decrypted = toFixedLength(decryptedData, keySize - 1);

			output = this.rsaPadding.unpad(decrypted,0);
		}
		
		// Runs only after a completed operation, so each doFinal handles one block.
		this.buffer.reset();
		return output;
    }
    

	/**
	 * Converts a non-negative <code>BigInteger</code> object like
	 * <code>value</code> to a fixed-length big-endian byte array containing the
	 * numeric value of <code>value</code>.<br>
	 * If <code>value</code> does not fit in <code>length</code> bytes, an
	 * <code>IllegalBlockSizeException</code> is thrown.
	 * 
	 * @param value
	 *            the <code>BigInteger</code> value to convert to a byte array.
	 * @param length
	 *            the length of the byte array to return.
	 * @return A <code>length</code> byte long array containing
	 *         <code>value</code>.
	 */
	private static byte[] toFixedLength(BigInteger value, int length)
		throws IllegalBlockSizeException
	{
		byte[] bytes = value.toByteArray();

		// toByteArray adds a zero sign byte when the top bit is set, so a 256-byte value can come
		// back as 257 bytes. Zero becomes an empty array here and then all zeros below.
		if (bytes[0] == (byte) 0)
		{
			byte[] chop = new byte[bytes.length - 1];
			System.arraycopy(bytes, 1, chop, 0, chop.length);
			bytes = chop;
		}

		if (bytes.length > length)
		{
			throw new IllegalBlockSizeException("BigInteger too large.");
		}
		else if (bytes.length == length)
		{
			return bytes;
		}
		else
		{
			byte[] fixedLength = new byte[length];
			// Left-pads with zeros, so 3 bytes at length 5 become two zeros followed by the 3
			// bytes.
			System.arraycopy(bytes, 0, fixedLength, length - bytes.length, bytes.length);
			return fixedLength;
		}
	}

}
