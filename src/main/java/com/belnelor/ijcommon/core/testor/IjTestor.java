/*
 * Contract for a named, described test that runs through exec.
 */
package com.belnelor.ijcommon.core.testor;

public interface IjTestor {

	String getName();
	String getDescription();
	void exec();

}
