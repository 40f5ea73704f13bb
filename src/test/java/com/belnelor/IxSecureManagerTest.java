/*
 * Checks IxSecureManager on a Robolectric application: licence storage, version values, the
 * rooting check, engine preloading and the library description it prints. The description test
 * captures standard output. It also changes the package manager and a static launcher name, and
 * restores the name afterwards.
 */
package com.belnelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import com.belnelor.ixSmart.cryptolite.engine.BelnelorCrypto;
import com.belnelor.security.Constants;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class IxSecureManagerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void initLicenseStoresOnlyCompleteValues() {
		assertTrue(IxSecureManager.initLicense(context, "key-1", "code-1"));
		assertEquals("key-1", IxSecureManager.getLicenseKey());
		assertEquals("code-1", IxSecureManager.getLicenseCode());

		// An empty key or a null code is refused and leaves the earlier values in place.
		assertFalse(IxSecureManager.initLicense(context, "", "code-2"));
		assertFalse(IxSecureManager.initLicense(context, "key-2", null));
		assertEquals("key-1", IxSecureManager.getLicenseKey());
		assertEquals("code-1", IxSecureManager.getLicenseCode());

		assertEquals("1.0", IxSecureManager.getMajorVersion());
		assertEquals(1701, IxSecureManager.getVersion());
		assertEquals("1.0.1701", IxSecureManager.getVersionString());
	}

	@Test
	public void checkRootingSeesTestKeys() {
		// The default Robolectric build has no test-keys tag and the su paths are absent, so the
		// check is false until the tags are set.
		assertFalse(IxSecureManager.checkRooting());
		ShadowBuild.setTags("test-keys");
		assertTrue(IxSecureManager.checkRooting());
	}

	@Test
	public void preloadInitializesTheEngine() {
		IxSecureManager.preload();
		assertTrue(BelnelorCrypto.isInitialized());
	}

	/**
	 * Sends System.out into a buffer while the library is described and restores it in finally, so
	 * a failing call cannot leave output redirected for later tests.
	 */
	private String describe() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			IxSecureManager.descriptLibrary(context);
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	public void descriptLibraryReportsModulesAndLauncher() {
		String description = describe();
		assertTrue(description.contains("library Name => belneLor mobile FDS\nlibrary Ver => 1.0.0-stub\n"));
		assertTrue(description.contains("library Res report => drawable resource is not found. zix_country_codes.xml"));
		assertTrue(description.contains("library Name => NOS Link launcher SDK\nlibrary Ver => 1.0.0-stub\n"));
		// Before any launcher package is installed, its label shows as unknown.
		assertTrue(description.contains("unknown is not installed."));
		assertFalse(description.contains("TACHYON"));

		// Installs a launcher package in the shadow package manager, so the next description
		// reports its label and version code.
		PackageInfo launcher = new PackageInfo();
		launcher.packageName = Constants.SDK_APP_PKG_NAME;
		launcher.versionCode = 42;
		launcher.applicationInfo = new ApplicationInfo();
		launcher.applicationInfo.packageName = launcher.packageName;
		launcher.applicationInfo.nonLocalizedLabel = "NOS Link";
		shadowOf(context.getPackageManager()).installPackage(launcher);

		description = describe();
		assertTrue(description.contains("NOS Link is installed.\nversion code => 42\n"));

		// The launcher package name is a shared static field; the finally block puts it back so
		// other tests see the usual name.
		String launcherPackage = Constants.SDK_APP_PKG_NAME;
		Constants.SDK_APP_PKG_NAME = "com.belnelor.tachyonlink";
		try {
			description = describe();
			assertTrue(description.contains("library Name => TACHYON Link launcher SDK\n"));
			assertFalse(description.contains("NOS Link launcher SDK"));
		} finally {
			Constants.SDK_APP_PKG_NAME = launcherPackage;
		}
	}
}
