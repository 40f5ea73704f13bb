/*
 * Runs a block cipher supplied by a subclass over whole blocks: encrypt pads first and then
 * encrypts, while decrypt decrypts and then unpads. Each call builds a new cipher from newCipher,
 * so a mode set by setMode applies from the next call on.
 */
package com.belnelor.ixSmart.cryptolite.engine;

import com.belnelor.ixSmart.cryptolite.CipherEngine;
import com.belnelor.ixSmart.cryptolite.IxCipher;
import com.belnelor.ixSmart.cryptolite.KeySpec;
import com.belnelor.ixSmart.cryptolite.padding.Padding;
import com.belnelor.ixSmart.cryptolite.padding.Pkcs7Padding;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * ECB or CBC over one 16-byte block cipher with PKCS7 padding. In CBC a null iv counts as all zero.
 */
abstract class BlockEngine implements CipherEngine {

	private final Padding padding = new Pkcs7Padding();

	/**
	 * Only MODE_CBC is tested for; any other value, including the default 0, runs the cipher block
	 * by block as ECB.
	 */
	private int mode;

	protected abstract BlockCipher newCipher();

	@Override
	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public byte[] encrypt(byte[] pt, KeySpec key) {
		return process(true, padding.pad(pt), key);
	}

	@Override
	public byte[] decrypt(byte[] ct, KeySpec key) {
		return padding.unpad(process(false, ct, key));
	}

	private byte[] process(boolean forEncryption, byte[] data, KeySpec key) {
		BlockCipher cipher = newCipher();
		CipherParameters params = new KeyParameter(key.getKey());

		if (mode == IxCipher.MODE_CBC) {
			byte[] iv = (key.getIv() != null) ? key.getIv() : new byte[cipher.getBlockSize()];
			cipher = CBCBlockCipher.newInstance(cipher);
			params = new ParametersWithIV(params, iv);
		}
		cipher.init(forEncryption, params);

		byte[] out = new byte[data.length];
		// Steps one block at a time, so data must be a multiple of the block size; encrypt meets
		// this through padding.
		for (int i = 0; i < data.length; i += cipher.getBlockSize()) {
			cipher.processBlock(data, i, out, i);
		}
		return out;
	}
}
