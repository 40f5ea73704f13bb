/*
 * Stand-in for the mobile FDS companion SDK, which can't be had: the class whose presence marks it
 * as bundled for LibraryDescriber.
 */
package com.belnelor.seculog;

public class IxLogMessage {
}
