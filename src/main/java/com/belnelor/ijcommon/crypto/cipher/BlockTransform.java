package com.belnelor.ijcommon.crypto.cipher;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * <p>
 * the aes transform of one 16 byte block
 * </p>
 * 
 * set the key, expand it, then encrypt or decrypt blocks
 */
public class BlockTransform
{
	private byte[] key = null;
	
	private BlockCipher encryptor = null;
	private BlockCipher decryptor = null;
	
	/**
	 * set 16, 24 or 32 key bytes
	 */
	public void setKey(byte[] key)
	{
		this.key = key;
	}
	
	/**
	 * expand the key into the encrypt and decrypt round keys
	 */
	public void expandKey()
	{
		// setKey must come first. Each engine is initialised for one direction only, so encryption
		// and decryption each get their own engine.
		encryptor = AESEngine.newInstance();
		encryptor.init(true,new KeyParameter(key));
		
		decryptor = AESEngine.newInstance();
		decryptor.init(false,new KeyParameter(key));
	}
	
	public void encryptBlock(byte[] in,byte[] out)
	{
		// Only the first 16 bytes of in and out are used. expandKey must run first, or the engine
		// is still null.
		encryptor.processBlock(in,0,out,0);
	}
	
	public void decryptBlock(byte[] in,byte[] out)
	{
		decryptor.processBlock(in,0,out,0);
	}
}
