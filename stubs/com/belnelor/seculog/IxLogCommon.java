/*
 * Stand-in for the mobile FDS companion SDK, which can't be had: its version, read by LibraryDescriber.
 */
package com.belnelor.seculog;

public class IxLogCommon {

	public static String getLibVersionString() {
		return "1.0.0-stub";
	}
}
