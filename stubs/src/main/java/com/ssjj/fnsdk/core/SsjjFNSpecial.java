/*
 * Stand-in for the SsjjFN platform SDK, which no registry serves: the channel's special APIs. A
 * phone is bound to the signed-in account, kept here for as long as the process runs; the
 * reporting and store APIs write one log line each.
 */
package com.ssjj.fnsdk.core;

import android.app.Activity;

import com.ssjj.fnsdk.core.entity.SsjjFNUser;

import java.util.HashSet;
import java.util.Set;

public class SsjjFNSpecial {
	private static final SsjjFNSpecial instance = new SsjjFNSpecial();

	/** Accounts that have a phone bound. */
	private final Set<SsjjFNUser> phoneBound = new HashSet<>();

	public static SsjjFNSpecial getInstance() {
		return instance;
	}

	public boolean isSurportApi(String apiName) {
		return SsjjFNSDK.supportedNames.contains(apiName);
	}

	public void invoke(Activity activity, String apiName, SsjjFNParams params, SsjjFNListener listener) {
		SsjjFNUser user = SsjjFNSDK.getInstance().signedIn;
		SsjjFNParams result = new SsjjFNParams();
		switch (apiName) {
			case "4399hz_bindPhone":
			case "4399hz_checkBindPhoneState":
				if (user == null) {
					listener.onCallback(1, "not signed in", result);
					return;
				}
				if (apiName.equals("4399hz_bindPhone")) {
					phoneBound.add(user);
					result.put("resultCode", "0");
				} else {
					result.put("resultCode", phoneBound.contains(user) ? "2" : "1");
				}
				result.put("message", "");
				listener.onCallback(0, "", result);
				break;
			case "4399hz_startWeibo":
			case "4399hz_startWechat":
				listener.onCallback(0, "", result);
				break;
			default:
				SsjjFNSDK.log(apiName, params);
		}
	}
}
