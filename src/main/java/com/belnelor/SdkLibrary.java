/*
 * Lists the SDK modules that LibraryDescriber reports on. Each constant pairs a display name with
 * a marker class, whose presence means the module is bundled, and a class expected to hold its
 * static version method. NOSLINK and TACHLINK name the same classes and differ only in display
 * name.
 */
package com.belnelor;

enum SdkLibrary 
{	
	KEYCRYPT("belneLor KeyCrypt M", 
			"com.belnelor.keycryptm.IxCustomInputActivity", 
			"com.belnelor.keycryptm.IxKeypadCommon"),
	
	FDS("belneLor mobile FDS", 
			"com.belnelor.seculog.IxLogMessage", 
			"com.belnelor.seculog.IxLogCommon"),
	
	INAPP("belneLor inApp SDK",
			"com.belnelor.security.inapp.IxSecureManagerHelper", 
			"com.belnelor.security.inapp.IxInAppCommon"),
	
	NOSLINK("NOS Link launcher SDK", 
			"com.belnelor.security.IxSecureLauncher", 
			"com.belnelor.security.IxCommon"),
	
	TACHLINK("TACHYON Link launcher SDK", 
			"com.belnelor.security.IxSecureLauncher", 
			"com.belnelor.security.IxCommon");

	String displayName;
	String className;
	String versionClassName;
	
	private SdkLibrary(String name, String className, String versionClsName)
	{
		this.displayName = name;
		this.className = className;
		this.versionClassName = versionClsName;
	}
}
