/*
 * Stand-in for the SsjjFN platform SDK, which no registry serves: the callback that FNSDK.invoke
 * answers through.
 */
package com.ssjj.fnsdk.lib.sdk;

public interface FNBack {
	void onBack(int code, String msg, FNParam data);
}
