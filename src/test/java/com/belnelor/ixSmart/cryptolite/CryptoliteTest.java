/*
 * Checks the cryptolite layer: SEED and ARIA against expected single-block vectors, CBC round
 * trips, PKCS7 and ANSI X9.23 padding, and unsupported names. It also checks PBKDF2 against the
 * JDK, a SHA-256 digest and the length of generated keys.
 */
package com.belnelor.ixSmart.cryptolite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.belnelor.ixSmart.cryptolite.digest.PBKDF2;
import com.belnelor.ixSmart.cryptolite.digest.SHA256Digest;
import com.belnelor.ixSmart.cryptolite.padding.Padding;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HexFormat;

import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.junit.Test;

public class CryptoliteTest {

	private static final HexFormat HEX = HexFormat.of();

	/**
	 * Encryption pads a 16-byte input to 32 bytes, so only the first block, the plain ECB result,
	 * is compared.
	 */
	private static byte[] ecbFirstBlock(String algorithm, String key, String plaintext) throws Exception {
		IxCipher cipher = IxCipher.getInstance(algorithm);
		cipher.init(IxCipher.MODE_ECB, new KeySpec(HEX.parseHex(key)));
		return Arrays.copyOf(cipher.encrypt(HEX.parseHex(plaintext)), 16);
	}

	@Test
	public void seedAndAriaMatchTheirStandardVectors() throws Exception {
		assertEquals("5ebac6e0054e166819aff1cc6d346cdb", HEX.formatHex(
				ecbFirstBlock("SEED", "00000000000000000000000000000000", "009e604a6e419cd6a010ed980eea3d8a")));
		assertEquals("f92bd7c79fb72e2f2b8f80c1972d24fc", HEX.formatHex(ecbFirstBlock("ARIA",
				"009e604a6e419cd6a010ed980eea3d8a101112131415161718191a1b1c1d1e1f", "00112233445566778899aabbccddeeff")));
		assertThrows(NoSuchAlgorithmException.class, () -> IxCipher.getInstance("DES"));
	}

	@Test
	public void cbcComesBackWhole() throws Exception {
		// The 40-byte text gains 8 padding bytes, giving three 16-byte blocks or 48 bytes.
		byte[] text = "forty bytes of text in three cbc blocks.".getBytes(StandardCharsets.UTF_8);
		KeySpec key = new KeySpec(new byte[16], HEX.parseHex("0f0e0d0c0b0a09080706050403020100"));

		for (String algorithm : new String[] { "SEED", "ARIA" }) {
			IxCipher cipher = IxCipher.getInstance(algorithm);
			cipher.init(IxCipher.MODE_CBC, key);
			byte[] ct = cipher.encrypt(text);
			assertEquals(48, ct.length);
			assertArrayEquals(text, cipher.decrypt(ct));

			// A cipher set up with another key and no IV still decrypts when decryptWith is handed
			// the original key and IV.
			IxCipher other = IxCipher.getInstance(algorithm);
			other.init(IxCipher.MODE_CBC, new KeySpec(new byte[16]));
			assertArrayEquals(text, other.decryptWith(ct, key));
		}
	}

	@Test
	public void paddingsPadAndUnpad() throws Exception {
		Padding pkcs7 = Padding.getInstance("PKCS7");
		byte[] padded = pkcs7.pad(new byte[] { 1, 2, 3, 4, 5 });
		// Five bytes need eleven more to fill 16, so each padding byte is 0b.
		assertEquals("01020304050b0b0b0b0b0b0b0b0b0b0b", HEX.formatHex(padded));
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, pkcs7.unpad(padded));

		Padding x923 = Padding.getInstance("ANSIX923");
		byte[] twenty = new byte[20];
		Arrays.fill(twenty, (byte) 7);
		padded = x923.pad(twenty);
		// Twenty bytes need twelve more to reach 32: the second block holds the last four 07
		// bytes, eleven zeros and the count 0c.
		assertEquals("07070707" + "0000000000000000000000" + "0c", HEX.formatHex(padded, 16, 32));
		assertArrayEquals(twenty, x923.unpad(padded));
		// This block ends as if it were already padded, so pad must add a whole block for the
		// round trip to keep it.
		byte[] sixteen = Arrays.copyOf(new byte[] { 7 }, 16);
		sixteen[15] = 3;
		assertArrayEquals(sixteen, x923.unpad(x923.pad(sixteen)));

		assertThrows(NoSuchPaddingException.class, () -> Padding.getInstance("ISO10126"));
		assertThrows(NoSuchPaddingException.class, () -> Padding.getInstance("PKCS1"));
	}

	@Test
	public void keyMaterial() throws Exception {
		byte[] salt = "salt of eight".getBytes(StandardCharsets.UTF_8);
		byte[] expected = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
				.generateSecret(new PBEKeySpec("password".toCharArray(), salt, 1000, 32 * 8)).getEncoded();
		// 32 bytes of key from 1000 iterations must match the JDK's PBKDF2 with HMAC-SHA1.
		assertArrayEquals(expected, PBKDF2.deriveKey("password".getBytes(StandardCharsets.UTF_8), salt, 1000, 32));

		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
				HEX.formatHex(SHA256Digest.encode("abc".getBytes(StandardCharsets.US_ASCII))));

		// 130 bits round up to 17 bytes, since 16 bytes hold only 128.
		assertEquals(17, new ByteKeyGenerator(new SecureRandom(), 130).generate().length);
	}
}
