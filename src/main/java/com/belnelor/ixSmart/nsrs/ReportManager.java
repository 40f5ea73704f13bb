package com.belnelor.ixSmart.nsrs;

import android.content.Context;

import com.belnelor.IxSecureManager;

/**
 * The SDK's report manager: one instance per process, holding the application context and the
 * licence values that its reports carry.
 */
public class ReportManager {

	private static ReportManager instance;

	private final Context context;

	private String licenseKey;
	private String licenseCode;

	private ReportManager(Context context) {
		this.context = context;
	}

	public static synchronized ReportManager getInstance(Context context) {
		if (instance == null)
			instance = new ReportManager(context.getApplicationContext());

		return instance;
	}

	/**
	 * Takes the licence values that IxSecureManager.initLicense has just stored.
	 */
	public void init() {
		// The values are copied once. A later initLicense is seen only after init runs again.
		licenseKey = IxSecureManager.getLicenseKey();
		licenseCode = IxSecureManager.getLicenseCode();
	}
}
