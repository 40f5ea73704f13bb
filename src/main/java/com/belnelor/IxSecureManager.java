/*
 * Stores the license key and code, starts the report manager, and exposes the SDK version values
 * from BuildInfo. It also forwards to a rooting check, forces the crypto engine class to load, and
 * prints a library description. Every member is static, so the license state is shared by all
 * callers in the process. initLicense must succeed before the getters return anything other than
 * null.
 */
package com.belnelor;

import android.content.Context;
import android.text.TextUtils;

import com.belnelor.ixSmart.cryptolite.engine.BelnelorCrypto;
import com.belnelor.ixSmart.nsrs.ReportManager;
import com.belnelor.ixSmart.util.SystemUtil;

public class IxSecureManager
{
	/***********************************************************************************************
	* Secure Manager Setting
	************************************************************************************************/
    
    private static String licenseKey;
    /**
     * Both fields stay null until initLicense is given two non-empty strings.
     */
    private static String licenseCode;

    public static boolean initLicense(Context context, String lk, String lc)
    {
        // Rejects the call before any state changes, so a failed call keeps earlier values and
        // does not start the report manager.
        if (TextUtils.isEmpty(lk) == true || TextUtils.isEmpty(lc) == true)
        	return false;
        
        // Set Secure Manager variables
       	
        licenseKey = lk;
        licenseCode = lc;
        
        // Initialize the report manager
        
        ReportManager.getInstance(context).init();
        
        return true;
    }
    
    public static String getLicenseCode()
    {
    	return licenseCode;
    }
    
    public static String getLicenseKey()
    {
    	return licenseKey;
    }
    
    public static final String getMajorVersion()
    {
    	return BuildInfo.SDK_VERSION;
    }
    
    public static final int getVersion()
    {
    	return BuildInfo.SDK_VER_INT;
    }
    
    public static final String getVersionString()
    {
    	return BuildInfo.BUILD;
    }
    
    /***********************************************************************************************
	* Methods that preload library
	************************************************************************************************/
    
    public static boolean checkRooting()
    {
    	return SystemUtil.checkRooting();
    }
    
    /**
     * Only the construction matters: it forces the crypto class to load and initialize now rather
     * than on first use.
     */
    public static void preload()
    {
    	// Preload crypto engine
    	
    	new BelnelorCrypto();
    }
    
    /***********************************************************************************************
	* Methods that print library description
	************************************************************************************************/
    
    public static void descriptLibrary(Context context)
	{
		// Creates the shared instance on first call; the description itself is printed by a static
		// method.
		if (LibraryDescriber.instance == null)
			LibraryDescriber.instance = new LibraryDescriber();
		
		LibraryDescriber.printLibraryDescription(context);
	}
}
