/*
 * Stand-in for the SsjjFN platform SDK, which no registry serves: the listener that init and the
 * special APIs answer through.
 */
package com.ssjj.fnsdk.core;

public interface SsjjFNListener {
	void onCallback(int code, String msg, SsjjFNParams params);
}
