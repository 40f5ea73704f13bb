/*
 * Stand-in for the launcher companion SDK (NOS Link / TACHYON Link), which can't be had: the class
 * whose presence marks it as bundled for LibraryDescriber.
 */
package com.belnelor.security;

public class IxSecureLauncher {
}
