/*
 * Compares CipherEngine and its paddings with the JDK's own ciphers. It covers AES in CBC and ECB
 * for three engine types, ANSI X9.23 padding, an MGF1 helper, RC4, and RSA with three padding
 * settings in both directions. The RSA key pair is made once for the class; each AES run builds a
 * fresh engine and sets the IV before init.
 */
package com.belnelor.ijcommon.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.belnelor.ijcommon.crypto.cipher.RsaCipher;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.spec.MGF1ParameterSpec;
import java.util.Arrays;
import java.util.HexFormat;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;

public class CipherEngineTest {

	/**
	 * One fixed 16-byte AES key and IV serve both the engines and the JDK, so ciphertexts can be
	 * compared byte for byte.
	 */
	private static final byte[] KEY = HexFormat.of().parseHex("2b7e151628aed2a6abf7158809cf4f3c");
	private static final byte[] IV = HexFormat.of().parseHex("000102030405060708090a0b0c0d0e0f");

	private static KeyPair rsaKeys;

	@BeforeClass
	public static void generateRsaKeys() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		rsaKeys = generator.generateKeyPair();
	}

	/**
	 * Repeats a to z; length 28 gives a through z followed by ab.
	 */
	private static byte[] text(int length) {
		byte[] text = new byte[length];
		for (int i = 0; i < length; i++)
			text[i] = (byte) ('a' + i % 26);
		return text;
	}

	private static byte[] jdkAes(String transformation, int mode, byte[] input) throws Exception {
		Cipher aes = Cipher.getInstance(transformation);
		// Only a CBC transformation takes the IV; ECB is initialised with the key alone.
		if (transformation.contains("CBC"))
			aes.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
		else
			aes.init(mode, new SecretKeySpec(KEY, "AES"));
		return aes.doFinal(input);
	}

	private static byte[] run(CipherEngine cipher, int opMode, byte[] input) throws Exception {
		cipher.setParameter("IV", IV);
		cipher.init(opMode, KEY);
		return cipher.doFinal(input);
	}

	@Test
	public void aesBlockCiphersMatchTheJdk() throws Exception {
		// Lengths 23 and 32 cover a partial last block, padded to 32 bytes, and an aligned input,
		// which gains a whole block to reach 48.
		for (int type : new int[] { CipherEngine.WITH_IV_BLOCK, CipherEngine.BLOCK_CIPHER, CipherEngine.PADDED_BLOCK }) {
			for (int length : new int[] { 23, 32 }) {
				byte[] text = text(length);
				byte[] ct = run(CipherEngine.create(type, CipherEngine.CBC_MODE, PaddingScheme.PADDING_AES),
						CipherEngine.ENCRYPT_MODE, text);
				assertArrayEquals(jdkAes("AES/CBC/PKCS5Padding", Cipher.ENCRYPT_MODE, text), ct);
				assertArrayEquals(text, run(CipherEngine.create(type, CipherEngine.CBC_MODE, PaddingScheme.PADDING_AES),
						CipherEngine.DECRYPT_MODE, ct));

				// Mode value 1 is checked against AES/ECB, so it selects ECB here.
				ct = run(CipherEngine.create(type, 1, PaddingScheme.PADDING_AES), CipherEngine.ENCRYPT_MODE, text);
				assertArrayEquals(jdkAes("AES/ECB/PKCS5Padding", Cipher.ENCRYPT_MODE, text), ct);
				assertArrayEquals(text, run(CipherEngine.create(type, 1, PaddingScheme.PADDING_AES),
						CipherEngine.DECRYPT_MODE, ct));
				// PADDING_PKCS5 must give the same ciphertext as PADDING_AES.
				assertArrayEquals(ct, run(CipherEngine.create(type, 1, PaddingScheme.PADDING_PKCS5), CipherEngine.ENCRYPT_MODE, text));
			}
			CipherEngine cipher = CipherEngine.create(type, CipherEngine.CBC_MODE, PaddingScheme.PADDING_AES);
			// An 8-byte IV, half the AES block, is refused as soon as it is set.
			assertThrows(IllegalBlockSizeException.class, () -> cipher.setParameter("IV", new byte[8]));
		}
	}

	@Test
	public void ansiX923PadsAlignedInputWithAWholeBlock() throws Exception {
		byte[] text = text(32);
		// The text ends in 00 00 03, which looks like X9.23 padding; the engine still adds a full
		// block, and decryption removes only that block.
		text[29] = 0;
		text[30] = 0;
		text[31] = 3;
		byte[] ct = run(CipherEngine.create(CipherEngine.BLOCK_CIPHER, CipherEngine.CBC_MODE, PaddingScheme.PADDING_ANSI_X9_23),
				CipherEngine.ENCRYPT_MODE, text);
		assertEquals(48, ct.length);
		// In CBC the first two ciphertext blocks depend only on the first two plaintext blocks, so
		// they match the JDK whatever padding follows.
		assertArrayEquals(Arrays.copyOf(jdkAes("AES/CBC/PKCS5Padding", Cipher.ENCRYPT_MODE, text), 32), Arrays.copyOf(ct, 32));
		assertArrayEquals(text, run(CipherEngine.create(CipherEngine.BLOCK_CIPHER, CipherEngine.CBC_MODE,
				PaddingScheme.PADDING_ANSI_X9_23), CipherEngine.DECRYPT_MODE, ct));
	}

	@Test
	public void mgf1CipherWithIvDecryptsJdkCiphertext() throws Exception {
		byte[] text = text(40);
		assertArrayEquals(text, Mgf1.cipherWithIv(KEY, IV, jdkAes("AES/CBC/PKCS5Padding", Cipher.ENCRYPT_MODE, text)));
		// Engine type 9 is not one the factory knows.
		assertThrows(NoSuchAlgorithmException.class, () -> CipherEngine.create(9, CipherEngine.CBC_MODE, PaddingScheme.PADDING_AES));
	}

	@Test
	public void rc4MatchesItsKnownVector() throws Exception {
		CipherEngine rc4 = CipherEngine.create(CipherEngine.RC4_CIPHER, 0, 0);
		rc4.init(CipherEngine.ENCRYPT_MODE, "Key".getBytes(StandardCharsets.US_ASCII));
		byte[] ct = rc4.doFinal("Plaintext".getBytes(StandardCharsets.US_ASCII));
		assertEquals("bbf316e8d940af0ad3", HexFormat.of().formatHex(ct));

		// Initialising again restarts the key stream, so the same key turns the ciphertext back
		// into the text.
		rc4.init(CipherEngine.DECRYPT_MODE, "Key".getBytes(StandardCharsets.US_ASCII));
		assertEquals("Plaintext", new String(rc4.doFinal(ct), StandardCharsets.US_ASCII));
	}

	private static Cipher jdkRsa(int padding, int mode, java.security.Key key) throws Exception {
		if (padding == PaddingScheme.PADDING_PKCS1) {
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(mode, key);
			return rsa;
		}
		// PADDING_PKCS2 maps to OAEP with SHA-256 for both the hash and MGF1, and PADDING_PKCS5
		// maps to OAEP with SHA-1; either uses the empty label.
		String digest = (padding == PaddingScheme.PADDING_PKCS2) ? "SHA-256" : "SHA-1";
		Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
		rsa.init(mode, key, new OAEPParameterSpec(digest, "MGF1", new MGF1ParameterSpec(digest), PSource.PSpecified.DEFAULT));
		return rsa;
	}

	@Test
	public void rsaPaddingsWorkWithTheJdk() throws Exception {
		byte[] data = "a secret for rsa".getBytes(StandardCharsets.UTF_8);

		for (int padding : new int[] { PaddingScheme.PADDING_PKCS5, PaddingScheme.PADDING_PKCS2, PaddingScheme.PADDING_PKCS1 }) {
			CipherEngine rsa = CipherEngine.create(CipherEngine.RSA_CIPHER, 0, padding);
			rsa.init(CipherEngine.ENCRYPT_MODE, rsaKeys.getPublic());
			byte[] ct = rsa.doFinal(data);
			assertArrayEquals(data, jdkRsa(padding, Cipher.DECRYPT_MODE, rsaKeys.getPrivate()).doFinal(ct));

			rsa.init(CipherEngine.DECRYPT_MODE, rsaKeys.getPrivate());
			// The other direction: the JDK encrypts and the engine must decrypt.
			assertArrayEquals(data, rsa.doFinal(jdkRsa(padding, Cipher.ENCRYPT_MODE, rsaKeys.getPublic()).doFinal(data)));

			// a ciphertext whose plaintext has a leading zero but no valid padding
			byte[] block = new byte[256];
			// The zero first byte keeps the value below the 2048-bit modulus, as raw RSA requires;
			// the 0x55 bytes give neither a 02 type byte nor a matching OAEP hash.
			Arrays.fill(block, 1, 256, (byte) 0x55);
			Cipher raw = Cipher.getInstance("RSA/ECB/NoPadding");
			raw.init(Cipher.ENCRYPT_MODE, rsaKeys.getPublic());
			byte[] forged = raw.doFinal(block);
			assertThrows(BadPaddingException.class, () -> rsa.doFinal(forged));
		}
	}

	@Test
	public void rsaCipherTakesOnlyAPublicKeyToEncrypt() throws Exception {
		RsaCipher rsa = new RsaCipher();
		// Encryption with a private key is refused at init.
		assertThrows(InvalidKeyException.class, () -> rsa.init(CipherEngine.ENCRYPT_MODE, rsaKeys.getPrivate()));

		rsa.init(CipherEngine.ENCRYPT_MODE, rsaKeys.getPublic());
		byte[] ct = rsa.doFinal(new byte[] { 42 });
		// Without a padding choice, the ciphertext decrypts with the JDK setting used for
		// PADDING_PKCS5, OAEP with SHA-1.
		assertArrayEquals(new byte[] { 42 }, jdkRsa(PaddingScheme.PADDING_PKCS5, Cipher.DECRYPT_MODE, rsaKeys.getPrivate()).doFinal(ct));
	}
}
