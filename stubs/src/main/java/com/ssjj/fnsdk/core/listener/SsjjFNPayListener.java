/*
 * Stand-in for the SsjjFN platform SDK, which no registry serves: the listener that receives a
 * payment's result.
 */
package com.ssjj.fnsdk.core.listener;

public interface SsjjFNPayListener {
	void onSucceed();

	void onFailed(String errorMsg);

	void onCancel();
}
