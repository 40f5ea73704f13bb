package com.belnelor.ijcommon.crypto.cipher;

import com.belnelor.ijcommon.crypto.CipherEngine;

/**
 * the rc4 symmertical cipher class
 * 
 */
public final class Rc4Cipher extends CipherEngine
{
	private int i=0;
	private int j=0;
	
	private byte[] sbox = new byte[256];
	
	/**
	 * This field hides CipherEngine.opMode, and doFinal reads this one.
	 */
	private int opMode = CipherEngine.ENCRYPT_MODE;
	
	/**
	 * create a <code>Rc4Cipher</code> object
	 */
	public Rc4Cipher()
	{
	}
	
	/**
	 * do nothing
	 * 
	 * @param name
	 * 		parameter name
	 * @param param
	 * 		parameter value
	 */
	@Override
	public final void setParameter(java.lang.String name,java.lang.Object param)
	{
		//not used
	}

	/**
	 * initialize rc4 cipher,set operation mode,key data.
	 * 
	 * @param opMode
	 * 			the operation mode,
	 * 			encrypt or decrypt ,<code>CipherEngine.ENCRYPT_MODE</code>
	 *   		or <code>CipherEngine.DECRYPT_MODE</code>
	 * @param key
	 * 			encrypt key
	 */
	@Override
	public final void init(int opMode,Object key)
	{
		this.opMode = opMode;
		// Resetting the indexes makes a repeated init restart the key stream from the start.
		this.i = 0;
		this.j = 0;
		
		for(int i=0; i<256; i++)
		{
			this.sbox[i] = (byte)i;
		}
		
		int t1 = 0;
		int t2 = 0;
		
		for(int i=0; i<256; i++)
		{
			byte temp = this.sbox[i];
			
			// Key bytes are signed, and & 0xff keeps t2 in 0..255. An empty key throws
			// ArrayIndexOutOfBoundsException at index 0.
			t2 = (t2 + ((byte[])key)[t1] + temp) & 0xff;
			
			byte temp2 = this.sbox[t2];
			
			this.sbox[t2] = temp;
			this.sbox[i] = temp2;
			
			t1++;
			// The key repeats, so a 5-byte key feeds bytes 0..4 over and over across the 256
			// steps.
			if(t1>=((byte[])key).length)
			{
				t1=0;
			}
		}
	}

	/**
	 * encrypt or decrypt data
	 * 
	 * @param pInput
	 * 		input byte stream
	 * @return
	 * 		encrypted or decrypted byte stream
	 */
	@Override
	public final byte[] doFinal(byte[] pInput)
	{
		// Both branches do the same XOR with the key stream, so encrypting and decrypting are the
		// same operation.
		if(CipherEngine.ENCRYPT_MODE == this.opMode)
		{
			byte[] encrypted = new byte[pInput.length];

			this.crypt(pInput,encrypted,pInput.length);
			
			return encrypted;
		}
		else
		{
			byte[] decrypted = new byte[pInput.length];

			this.crypt(pInput,decrypted,pInput.length);
			
			return decrypted;
		}
	}
	
	/**
	 * xors the input with the rc4 key stream
	 * 
	 * @param pInput
	 * 			input byte stream
	 * @param pOutput
	 * 			output byte stream
	 * @param nCount
	 * 			cipher data length
	 */
	private synchronized void crypt(byte[] pInput,byte[] pOutput,int nCount)
	{
		// i, j and sbox carry over between calls, so a second doFinal continues the stream.
		// synchronized keeps concurrent calls from mixing state updates.
		for(int inIdx=0,outIdx=0; inIdx<nCount; inIdx++,outIdx++)
		{
			byte data = pInput[inIdx];
			
			int nextI = (this.i+1)&0xFF;
			byte byteI = this.sbox[nextI];

			// byteI is signed, and & 0xFF wraps the sum. j = 250 with byteI = -112 (0x90) gives
			// 138.
			int nextJ = (j+byteI)&0xFF;
			byte byteJ = this.sbox[nextJ];

			this.i = nextI;
			this.j = nextJ;

			this.sbox[nextJ] = byteI;
			this.sbox[nextI] = byteJ;
			
			// The same wrap applies, so the sum of two signed bytes always indexes 0..255.
			int streamIdx = (byteI+byteJ)&0xFF;
			byte streamByte = this.sbox[streamIdx];

			data ^= streamByte;

			pOutput[outIdx] = data;
		}
	}
}
