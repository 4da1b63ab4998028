/*
 * Stand-in for the SsjjFN platform SDK, which no registry serves: the listener told when the SDK
 * has exited.
 */
package com.ssjj.fnsdk.core.listener;

public interface SsjjFNExitListener {
	void onCompleted();
}
