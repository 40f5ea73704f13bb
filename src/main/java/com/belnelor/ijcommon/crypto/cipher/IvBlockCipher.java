/*
 * Encrypts and decrypts byte arrays in 16-byte blocks with a BlockTransform key schedule,
 * optionally chained CBC-style from an IV. init stores the mode and raw key bytes, and doFinal
 * builds a fresh expanded schedule from them on every call. Encryption pads the final partial
 * block with the PaddingScheme chosen at construction, and decryption passes the whole plaintext
 * to that scheme's unpad.
 */
package com.belnelor.ijcommon.crypto.cipher;

import com.belnelor.ijcommon.crypto.CipherEngine;
import com.belnelor.ijcommon.crypto.PaddingScheme;

import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

/**
 * <p>
 * initial vector block cipher class
 * </p>
 * 
 */
public final class IvBlockCipher extends CipherEngine
{
	private byte[] iv = null;
	
	/**
	 * create a cipher instance
	 * 
	 * @param chainMode
	 * 			cipher chain mode
	 * @param paddingMode
	 * 			padding mode
	 */
	public IvBlockCipher(int chainMode,int paddingMode)
	{
		this.chainMode = chainMode;
		this.padding = PaddingScheme.create(paddingMode);
		
		// The clone keeps setParameter's arraycopy from overwriting the shared array that
		// getDefaultIv returns.
		iv = CipherEngine.getDefaultIv().clone();
	}
	
	/**
	 * set initial vector bytes
	 */
	@Override
	public final void setParameter(java.lang.String name,java.lang.Object param)
		throws IllegalBlockSizeException
	{
		if("IV".equals(name))
		{
			if(null != param)
			{
				byte[] byteIv = (byte[])param;

				// Only an exact 16-byte IV is accepted; a null param or any other name leaves the
				// current IV unchanged.
				if(byteIv.length != 16)
				{
					throw new IllegalBlockSizeException();
				}
				
				System.arraycopy(byteIv,0,iv,0,16);
			}
		}
	}

	@Override
	public final void init(int opMode, Object key)
	{
		this.opMode = opMode;
		this.key = (byte[]) key;
	}
	
	/**
	 * encrypt or decrypt byte stream
	 */
	@Override
	public final byte[] doFinal(byte[] input)
		throws IllegalBlockSizeException,ShortBufferException,BadPaddingException
		, InvalidKeyException
	{
		BlockTransform expander = null;
		
		if(CipherEngine.ENCRYPT_MODE == opMode)
		{
			expander = new BlockTransform();
			
			expander.setKey(key);
			expander.expandKey();

			// One extra block is always reserved for padding. For example, 20 input bytes give
			// blockCount 2 and resLastPiece 4, and 32 bytes give 3 blocks with an empty last
			// piece, so the output is 48 bytes.
			int 	blockCount 	= (input.length/16)+1; 
			int		resLastPiece = input.length%16;
				
			byte[] 	blockMsg 		= new byte[16];
			byte[]	blockEncrypted 	= new byte[16];
			byte[] cipherText = new byte[blockCount<<4];
			for(int i=0;i<cipherText.length;i++)
			{
				cipherText[i]=0;
			}
			
			byte[] init = null;
			
			if(chainMode == CBC_MODE)
			{
				init = new byte[16];
				System.arraycopy(iv,0,init,0,16);
			}
			
			for(int idx=0;idx<blockCount;idx++)
			{
				if(idx<blockCount-1)
					System.arraycopy(input,(idx<<4),blockMsg,0,16);
				else
				{
					byte[] tmp = new byte[resLastPiece];
					System.arraycopy(input,(idx<<4),tmp,0,resLastPiece);
					// The padded result replaces blockMsg, so the scheme has to return at least 16
					// bytes for the xor and encryptBlock calls that follow.
					blockMsg = padding.pad(tmp,16);
				}
				
				if(chainMode == CBC_MODE)
					CipherEngine.xorBytes(16,blockMsg,init);

				expander.encryptBlock(blockMsg,blockEncrypted);
				
				// In CBC mode each ciphertext block becomes the value xored into the next
				// plaintext block; otherwise init stays null and blocks are encrypted
				// independently.
				if(chainMode == CBC_MODE)
					System.arraycopy(blockEncrypted,0,init,0,16);
				System.arraycopy(blockEncrypted,0,cipherText,(idx<<4),16);
			}

			return cipherText;
		}
		else
		{
			expander = new BlockTransform();
			
			expander.setKey(key);
			expander.expandKey();
			
			byte[]  decryptedBlock = null;
			int 	blockCount	   = 0;
			
			decryptedBlock = new byte[input.length];
			blockCount = input.length/16;

			byte[] 	blockEncrypted = new byte[16];
			byte[]	blockMsg 		= new byte[16];
			
			byte[] init = null;
			
			if(chainMode == CBC_MODE)
			{
				init = new byte[16];
				System.arraycopy(iv,0,init,0,16);
			}
			
			for(int idx=0; idx<blockCount; idx++)
			{
				System.arraycopy(input,(idx<<4),blockEncrypted,0,16);
				
				expander.decryptBlock(blockEncrypted,blockMsg);

				if(chainMode == CBC_MODE)
				{
					CipherEngine.xorBytes(16,blockMsg,init);
					// The ciphertext block, not the decrypted one, chains into the next round, and
					// it is saved before blockEncrypted is refilled.
					System.arraycopy(blockEncrypted,0,init,0,16);
				}
				
				System.arraycopy(blockMsg,0,decryptedBlock,(idx<<4),16);
			}
			
			return padding.unpad(decryptedBlock,16);
		}
	}
}
