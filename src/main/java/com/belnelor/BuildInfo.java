/*
 * Holds the SDK version constants; BUILD joins them with dots, giving "1.0.1701".
 */
package com.belnelor;

public class BuildInfo
{
	public static final String SDK_VERSION = "1.0";
	
	public static final int SDK_VER_INT = 1701;
	
	public static final String BUILD = SDK_VERSION + "." + SDK_VER_INT;

	public static final String BUILDDATE = "2017.01.09.001";
}
