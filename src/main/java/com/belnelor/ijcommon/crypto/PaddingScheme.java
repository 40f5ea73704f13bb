package com.belnelor.ijcommon.crypto;

import com.belnelor.ijcommon.crypto.impl.AesPadding;
import com.belnelor.ijcommon.crypto.impl.KeyedBlockPadding;
import com.belnelor.ijcommon.crypto.impl.OaepPadding;
import com.belnelor.ijcommon.crypto.impl.PaddingAnsiX923;
import com.belnelor.ijcommon.crypto.impl.PaddingNone;
import com.belnelor.ijcommon.crypto.impl.PaddingZero;
import com.belnelor.ijcommon.crypto.impl.Pkcs1V15Padding;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

/**
 * An abstraction of a cryptographic padding method
 * 
 */
public abstract class PaddingScheme
{
	/** padding type,no padding */
	public static final int PADDING_NONE = 1;
	
	/** padding type,aes padding */
	public static final int PADDING_AES = 2;
	
	/** padding type,ansi x.923 padding */
	public static final int PADDING_ANSI_X9_23 = 3;
	
	/** padding type, pkcs7 padding */
	public static final int PADDING_PKCS7 = 4;
	
	/** padding type, pkcs1 padding */
	public static final int PADDING_PKCS1 = 5;
	
	/** padding type, keyed block padding */
	public static final int PADDING_KEYED = 6;
	
	/** padding type, zero padding */
	public static final int PADDING_ZERO = 7;
	
	/** padding type, pkcs5 padding */
	public static final int PADDING_PKCS5 = 8;
	
	/** padding type, pkcs2 padding */
	public static final int PADDING_PKCS2 = 9;
	
	/**
	 * create a padding scheme object by padding type
	 * 
	 * @param paddingMode
	 * 		padding type
	 * @return
	 * 		padding scheme object
	 */
	public static PaddingScheme create(int paddingMode)
	{
		// PADDING_PKCS7 is the one code that returns null here.
		PaddingScheme scheme = null;
		
		if(PADDING_NONE == paddingMode)
		{
			scheme = new PaddingNone();
		}
		else if(PADDING_ANSI_X9_23 == paddingMode)
		{
			scheme = new PaddingAnsiX923();
		}
		else if(PADDING_AES == paddingMode || PADDING_PKCS5 == paddingMode)
		{
			scheme = new AesPadding();
		}
		else if(PADDING_PKCS7 == paddingMode)
		{
			//invalid not supported
		}
		else if(PADDING_PKCS1 == paddingMode)
		{
			scheme = new Pkcs1V15Padding();
		}
		else if(PADDING_KEYED == paddingMode)
		{
			scheme = new KeyedBlockPadding();
		}
		else if(PADDING_ZERO == paddingMode)
		{
			scheme = new PaddingZero();
		}
		else if(PADDING_PKCS2 == paddingMode)
		{
			// PADDING_PKCS2 uses the no-argument OaepPadding. RsaCipher builds its own OAEP
			// instances instead of calling create.
			scheme = new OaepPadding();
		}
		else
		{
			// Unknown codes fall back to no padding instead of throwing, unlike
			// CipherEngine.create.
			scheme = new PaddingNone();
		}

		return scheme;
	}
	
	/**
	 * add padding bytes
	 * 
	 * @param pInput
	 * 			input stream
	 * @param blockSize
	 * 			block size
	 * @return
	 * 			padded output stream
	 * @throws IllegalBlockSizeException
	 * 			invalid or not supported input size
	 */
	public abstract byte[] pad(byte[] pInput,int blockSize)
		throws IllegalBlockSizeException;
	
	/**
	 * remove padding bytes
	 * 
	 * @param pInput
	 * 			input stream
	 * @param blockSize
	 * 			block size
	 * @return
	 * 			padding removed output stream
	 * @throws ShortBufferException
	 * 			buffer is too short
	 * @throws BadPaddingException
	 * 			padding mode mismatch
	 */
	public abstract byte[] unpad(byte[] pInput,int blockSize)
		throws ShortBufferException,BadPaddingException;
}
