/*
 * Stand-in for the SsjjFN platform SDK, which no registry serves: the listener of the version
 * check.
 */
package com.ssjj.fnsdk.core.listener;

public interface SsjjFNUpdateListener {
	void onForceUpdateLoading();

	void onCancelForceUpdate();

	void onNormalUpdateLoading();

	void onCancelNormalUpdate();

	void onCheckVersionFailure();

	void onNetWorkError();

	void onNotNewVersion();

	void onNotSDCard();

	void onException(String exception);
}
