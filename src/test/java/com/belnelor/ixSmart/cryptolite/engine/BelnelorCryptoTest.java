/*
 * Checks the native ARIA decryption and RSA encryption of BelnelorCrypto against the Java side,
 * using ARIA ciphertext from IxCipher and RSA decryption by the JDK.
 */
package com.belnelor.ixSmart.cryptolite.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.belnelor.ixSmart.cryptolite.IxCipher;
import com.belnelor.ixSmart.cryptolite.KeySpec;
import com.belnelor.ixSmart.cryptolite.exceptions.CryptoException;
import com.belnelor.ixSmart.cryptolite.exceptions.InvalidPublicKey;
import com.belnelor.ixSmart.cryptolite.padding.Padding;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs through the npcrypto stand-in of stubs/, on the Android host that loads its native library.
 */
@RunWith(RobolectricTestRunner.class)
public class BelnelorCryptoTest {

	@Test
	public void decryptAriaLeavesThePadding() throws Exception {
		byte[] key = new byte[32];
		byte[] iv = new byte[16];
		for (int i = 0; i < 32; i++)
			key[i] = (byte) i;
		iv[3] = 9;
		byte[] text = "text for the native engine".getBytes(StandardCharsets.UTF_8);

		IxCipher aria = IxCipher.getInstance("ARIA");
		aria.init(IxCipher.MODE_CBC, new KeySpec(key, iv));
		byte[] ct = aria.encrypt(text);

		// The 26-byte text comes back as 32 bytes ending in six 06 bytes, since the native call
		// leaves the PKCS7 padding in place.
		assertArrayEquals(Padding.getInstance("PKCS7").pad(text), BelnelorCrypto.decryptAria(ct, key, iv));
		// A 20-byte key is not an ARIA key size, so the native call fails with CryptoException.
		assertThrows(CryptoException.class, () -> BelnelorCrypto.decryptAria(ct, new byte[20], iv));
	}

	@Test
	public void encryptRsaDecryptsWithTheJdk() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair pair = generator.generateKeyPair();
		byte[] data = "session key".getBytes(StandardCharsets.UTF_8);

		byte[] ct = BelnelorCrypto.encryptRsa(data, (RSAPublicKey) pair.getPublic());
		// A 2048-bit key gives a 256-byte ciphertext, which the JDK decrypts with PKCS#1 v1.5
		// padding.
		assertEquals(256, ct.length);

		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		assertArrayEquals(data, rsa.doFinal(ct));

		// A null key is refused with InvalidPublicKey.
		assertThrows(InvalidPublicKey.class, () -> BelnelorCrypto.encryptRsa(data, null));
	}
}
