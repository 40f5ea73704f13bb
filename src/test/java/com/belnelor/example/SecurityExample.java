/*
 * Runs the SDK end to end and prints each result. It covers licence setup from the example.key and
 * example.code properties, the rooting check, engine preload and the library description. It ends
 * with a CBC round trip of the example.text property under two algorithms.
 */
package com.belnelor.example;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.belnelor.IxSecureManager;
import com.belnelor.ixSmart.cryptolite.IxCipher;
import com.belnelor.ixSmart.cryptolite.KeySpec;
import com.belnelor.ixSmart.cryptolite.engine.BelnelorCrypto;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK started as an app would start it, with Robolectric as the Android host. It asserts
 * nothing and is left out of the test run; the README's second command starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityExample {

	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();

		// With example.code unset the code is null, which initLicense refuses.
		System.out.println("initLicense => " + IxSecureManager.initLicense(context,
				System.getProperty("example.key"), System.getProperty("example.code")));
		System.out.println("checkRooting => " + IxSecureManager.checkRooting());

		IxSecureManager.preload();
		System.out.println("engine initialized => " + BelnelorCrypto.isInitialized());

		IxSecureManager.descriptLibrary(context);

		// A missing example.text property gives an empty text, which is still encrypted and
		// decrypted.
		byte[] text = System.getProperty("example.text", "").getBytes(StandardCharsets.UTF_8);
		SecureRandom random = new SecureRandom();
		for (String algorithm : new String[] { IxCipher.ALGORITHM_SEED128, IxCipher.ALGORITHM_ARIA256 }) {
			// Each algorithm gets its own random 16-byte key and iv, so the ciphertexts differ
			// from run to run.
			byte[] key = new byte[16];
			byte[] iv = new byte[16];
			random.nextBytes(key);
			random.nextBytes(iv);

			IxCipher cipher = IxCipher.getInstance(algorithm);
			cipher.init(IxCipher.MODE_CBC, new KeySpec(key, iv));
			byte[] ct = cipher.encrypt(text);
			System.out.println(algorithm + " CBC => " + ct.length + " bytes, back: "
					+ new String(cipher.decrypt(ct), StandardCharsets.UTF_8));
		}
	}
}
