/*
 * Stand-in for the SsjjFN platform SDK, which no registry serves: the listener of the platform exit
 * dialog.
 */
package com.ssjj.fnsdk.core.listener;

public interface SsjjFNExitDialogListener {
	void onExit();

	void onCancel();
}
