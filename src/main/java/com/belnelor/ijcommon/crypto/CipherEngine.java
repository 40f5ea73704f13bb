package com.belnelor.ijcommon.crypto;

import com.belnelor.ijcommon.crypto.cipher.IvBlockCipher;
import com.belnelor.ijcommon.crypto.cipher.PaddedBlockCipher;
import com.belnelor.ijcommon.crypto.cipher.Rc4Cipher;
import com.belnelor.ijcommon.crypto.cipher.RsaCipher;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

/**
 * An abstraction of a cryptography cipher algoritm
 * 
 * this class can be used to do symmertical block cipher algorithms
 * 
 * in addition rc4 and rsa is supported here
 */
public abstract class CipherEngine
{
	/** encrypt operation mode */
	public static final int ENCRYPT_MODE = 1;
	
	/** decrypt operation mode */
	public static final int DECRYPT_MODE = 2;
	
	/** cbc chain mode */
	public static final int CBC_MODE = 2;
	
	/** block cipher type */
	public static final int BLOCK_CIPHER = 3;
	
	/** rc4 cipher type */
	public static final int RC4_CIPHER = 2;
	
	/** rsa cipher type */
	public static final int RSA_CIPHER = 1;
	
	/** block cipher with initial vector */
	public static final int WITH_IV_BLOCK = 4;
	
	/** mode block cipher type */
	public static final int PADDED_BLOCK = 5;
	
	private static byte[] sDefaultIv =
	{
		(byte)0x6B, (byte)0xEF, (byte)0xDC, (byte)0x7A, (byte)0xE9, (byte)0xF4,
		(byte)0xDC, (byte)0xF3, (byte)0xCE, (byte)0x28, (byte)0xDA, (byte)0x7B,
		(byte)0xC8, (byte)0x4B, (byte)0x7B, (byte)0x94
	};
	
	/**
	 * Stays ENCRYPT_MODE until a subclass init stores the caller's mode.
	 */
	protected int opMode = ENCRYPT_MODE;
	protected int chainMode = CBC_MODE;
	
	protected byte[] key = null;
	
	/**
	 * Null until a subclass constructor sets it from PaddingScheme.create.
	 */
	protected PaddingScheme padding = null;

	/**
	 * creates a cipher instance with specific type
	 * 
	 * @param type
	 * 			cipher type
	 * @param chainMode
	 * 			cipher chain mode
	 * @param paddingMode
	 * 			padding mode
	 * 
	 * @return 
	 * 			a cipher instance
	 * 
	 * @throws NoSuchAlgorithmException
	 * 			no cipher algorithm
	 * @throws NoSuchPaddingException
	 * 			no padding algorithm
	 */
	public static CipherEngine create(int type,int chainMode,int paddingMode)
		throws NoSuchAlgorithmException, NoSuchPaddingException
	{
		// Type codes are checked in this order. PADDED_BLOCK and BLOCK_CIPHER both build a
		// PaddedBlockCipher. RC4 ignores chainMode and paddingMode, RSA ignores chainMode, and any
		// other code throws NoSuchAlgorithmException.
		if(RSA_CIPHER == type)
		{
			return new RsaCipher(paddingMode);
		}
		else if(RC4_CIPHER == type)
		{
			return new Rc4Cipher();
		}
		else if(PADDED_BLOCK == type)
		{
			return new PaddedBlockCipher(chainMode,paddingMode);
			
		}
		else if(BLOCK_CIPHER == type)
		{
			return new PaddedBlockCipher(chainMode,paddingMode);
		}
		else if(WITH_IV_BLOCK == type)
		{
			return new IvBlockCipher(chainMode,paddingMode);
		}
		else
		{
			throw new NoSuchAlgorithmException();
		}
	}
	
	/**
	 * xors bytes from two arrays
	 * 
	 * @param count
	 * 			xor byte count
	 * @param a
	 * 			the output of xor
	 * @param b
	 * 			the input of xor
	 */
	public static void xorBytes(int count,byte[] a,byte[] b)
	{
		// Array a is changed in place. Both arrays must hold at least count bytes or an
		// ArrayIndexOutOfBoundsException is thrown, and a count of 0 leaves a unchanged.
		for(int i=0; i<count; i++)
		{
			a[i] ^= b[i];
		}
	}
	
	/**
	 * default iv of block ciphers
	 * 
	 * @return
	 * 		a byte array conatins default iv
	 */
	public static byte[] getDefaultIv()
	{
		// The shared array itself is returned, so any write into it changes the default for every
		// cipher built later. The block ciphers clone it before use.
		return sDefaultIv;
	}
	
	/**
	 * Sets a cipher parameter.
	 * 
	 * @param name
	 *            the name of the parameter.
	 * @param param
	 *            the parameter value.
	 */
	public abstract void setParameter(java.lang.String name,java.lang.Object param)
		throws IllegalBlockSizeException;

	/**
	 * set cipher mode and key
	 * 
	 * @param opMode
	 * 			cipher operator mode,encrypt or decrypt
	 * @param key
	 * 			cipher key to rsa or other symmertical cipher
	 * @throws InvalidKeyException
	 * 		invalid cipher key
	 */
	public abstract void init(int opMode, Object key)
		throws InvalidKeyException;
	
	/**
	 * encrypt or decrypt data
	 * 
	 * @param pInput
	 * 		input stream
	 * @return
	 * 		output stream no matter what mode
	 * @throws IllegalBlockSizeException
	 * 		invalid input length
	 * @throws ShortBufferException
	 * 		output length is too short
	 * @throws BadPaddingException
	 * 		padding mode mismatch in decrypt
	 * @throws InvalidKeyException
	 * 		invalid cipher key
	 */
	public abstract byte[] doFinal(byte[] pInput)
		throws IllegalBlockSizeException,ShortBufferException,BadPaddingException, InvalidKeyException;
}
