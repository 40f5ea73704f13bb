/*
 * Stand-in for the launcher companion SDK, which can't be had: the package name of the launcher app,
 * read by LibraryDescriber. Not final, so that a launcher of the other family can be named.
 */
package com.belnelor.security;

public class Constants {

	public static String SDK_APP_PKG_NAME = "com.belnelor.noslink";
}
