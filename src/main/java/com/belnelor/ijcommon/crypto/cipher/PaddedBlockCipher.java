/*
 * Encrypts and decrypts byte arrays in 16-byte blocks using a KeyExpander key schedule, with
 * optional CBC chaining from an IV. The IV starts as a copy of the default IV and can be replaced
 * through setParameter. init records the mode and key bytes, and doFinal expands the key on every
 * call. On encryption, the trailing remainder is padded by the PaddingScheme chosen at
 * construction. On decryption, the joined plaintext is handed to that scheme's unpad.
 */
package com.belnelor.ijcommon.crypto.cipher;

import com.belnelor.ijcommon.crypto.CipherEngine;
import com.belnelor.ijcommon.crypto.PaddingScheme;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

/**
 * <p>
 * padded block cipher class
 * </p>
 * 
 */
public final class PaddedBlockCipher extends CipherEngine
{
	/**
	 * Static, so it is shared by every instance; it fixes the IV length, the block split and the
	 * block size given to the padding scheme.
	 */
	private static int blockSize = 16;
	
	private byte[] iv = null;
	
	/**
	 * create a cipher instance
	 * 
	 * @param chainMode
	 * 			cipher chain mode
	 * @param paddingMode
	 * 			padding mode
	 */
	public PaddedBlockCipher(int chainMode,int paddingMode)
	{
		this.chainMode = chainMode;
		this.padding = PaddingScheme.create(paddingMode);
		
		// Copying keeps later IV changes from reaching the shared default array.
		iv = CipherEngine.getDefaultIv().clone();
	}
	
	/**
	 * set initial vector bytes
	 */
	@Override
	public final void setParameter(String name,Object param)
		throws IllegalBlockSizeException
	{
		if("IV".equals(name))
		{
			if(null != param)
			{
				byte[] byteIv = (byte[])param;

				// A null param or an unrecognised name is ignored, leaving the previous IV in
				// place.
				if(byteIv.length != PaddedBlockCipher.blockSize)
				{
					throw new IllegalBlockSizeException();
				}
				
				System.arraycopy(byteIv,0,this.iv,0,PaddedBlockCipher.blockSize);
			}
		}
	}

	/**
	 * set operator mode and key data
	 */
	@Override
	public final void init(int opMode,Object key)
	{
		this.opMode = opMode;
		this.key = (byte[]) key;
	}
	
	@Override
	public final byte[] doFinal(byte[] pInput)
		throws IllegalBlockSizeException,ShortBufferException,BadPaddingException
	{
		KeyExpander expander = null;
		
		if(CipherEngine.ENCRYPT_MODE == this.opMode)
		{
			int left = pInput.length % PaddedBlockCipher.blockSize;
			// The extra block always holds the padded remainder. For example, 37 bytes give left 5
			// and blockCount 3, and 48 bytes give left 0 and blockCount 4, which is 64 output
			// bytes.
			int blockCount = pInput.length / PaddedBlockCipher.blockSize + 1;

			byte[] input = new byte[PaddedBlockCipher.blockSize];
			byte[]	output = new byte[PaddedBlockCipher.blockSize];

			byte[] encrypted = new byte[blockCount * PaddedBlockCipher.blockSize];
			for(int i=0; i<encrypted.length; i++)
			{
				encrypted[i] = 0;
			}
			
			expander = new KeyExpander();
			// The key length is passed in bits: a 16-byte key gives 128 and a 32-byte key gives
			// 256.
			expander.setKey(this.key,this.key.length<<3);
			
			byte[] ivBlock = null;
			
			if(this.chainMode == CipherEngine.CBC_MODE)
			{
				ivBlock = new byte[PaddedBlockCipher.blockSize];
				System.arraycopy(this.iv,0,ivBlock,0,PaddedBlockCipher.blockSize);
			}
			
			for(int idx=0; idx<blockCount; idx++)
			{
				// The index only reaches the count of whole blocks on the final iteration, which
				// takes the left remaining bytes.
				if(idx >= pInput.length / PaddedBlockCipher.blockSize)
				{
					byte[] lastBlock = new byte[left];
					System.arraycopy(pInput, idx*PaddedBlockCipher.blockSize, lastBlock, 0, left);
					
					// input now refers to the padding result, which xorBytes and encryptBlock read
					// as a full 16-byte block.
					input = padding.pad(lastBlock,PaddedBlockCipher.blockSize);
				}
				else
				{
					System.arraycopy(pInput, idx*PaddedBlockCipher.blockSize, input, 0, PaddedBlockCipher.blockSize);
				}
				
				if(this.chainMode == CipherEngine.CBC_MODE)
				{
					CipherEngine.xorBytes(PaddedBlockCipher.blockSize,input, ivBlock);
				}

				expander.encryptBlock(input, output);

				if(this.chainMode == CipherEngine.CBC_MODE)
				{
					// The new ciphertext block becomes the chaining value for the next plaintext
					// block; without CBC, ivBlock stays null and is never read.
					System.arraycopy(output, 0, ivBlock, 0, PaddedBlockCipher.blockSize);
				}

				System.arraycopy(output, 0, encrypted, idx*PaddedBlockCipher.blockSize, PaddedBlockCipher.blockSize);
			}
			
			return encrypted;
		}
		else
		{
			byte[]  decrypted = null;
			int 	blockCount	   = 0;
			
			decrypted = new byte[pInput.length];
			// Integer division decrypts only whole blocks.
			blockCount = pInput.length/PaddedBlockCipher.blockSize;

			byte[] 	output = new byte[PaddedBlockCipher.blockSize];
			byte[]	input = new byte[PaddedBlockCipher.blockSize];
			
			byte[] ivBlock = null;
			
			if(this.chainMode == CipherEngine.CBC_MODE)
			{
				ivBlock = new byte[PaddedBlockCipher.blockSize];
				System.arraycopy(this.iv,0,ivBlock,0,PaddedBlockCipher.blockSize);
			}
			
			expander = new KeyExpander();
			expander.setKey(this.key, this.key.length << 3);
			for(int idx=0; idx<blockCount; idx++)
			{
				System.arraycopy(pInput, idx * PaddedBlockCipher.blockSize, input, 0, PaddedBlockCipher.blockSize);
				
				expander.decryptBlock(input, output);

				if(this.chainMode == CipherEngine.CBC_MODE)
				{
					CipherEngine.xorBytes(PaddedBlockCipher.blockSize,output,ivBlock);
					// The ciphertext is copied into ivBlock after the xor, because the xor needs
					// the previous block and input is overwritten on the next iteration.
					System.arraycopy(input, 0, ivBlock, 0, PaddedBlockCipher.blockSize);
				}
				
				System.arraycopy(output, 0, decrypted, idx * PaddedBlockCipher.blockSize, PaddedBlockCipher.blockSize);
			}
			
			return padding.unpad(decrypted,PaddedBlockCipher.blockSize);
		}
	}
}
