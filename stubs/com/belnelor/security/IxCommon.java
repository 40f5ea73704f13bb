/*
 * Stand-in for the launcher companion SDK, which can't be had: its version, read by LibraryDescriber.
 */
package com.belnelor.security;

public class IxCommon {

	public static String getLibVersionString() {
		return "1.0.0-stub";
	}
}
