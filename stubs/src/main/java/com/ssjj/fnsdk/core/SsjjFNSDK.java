/*
 * Stand-in for the SsjjFN platform SDK, which no registry serves: its entry point, for sign-in,
 * billing and the platform's dialogs. It reaches no server. Each call answers through the
 * listener that it is handed, as the channel set in the public static fields plays it, and each
 * reporting call writes one line to the Android log under the tag "SsjjFNSDK".
 */
package com.ssjj.fnsdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ssjj.fnsdk.core.entity.SsjjFNProduct;
import com.ssjj.fnsdk.core.entity.SsjjFNUser;
import com.ssjj.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.ssjj.fnsdk.core.listener.SsjjFNExitListener;
import com.ssjj.fnsdk.core.listener.SsjjFNPayListener;
import com.ssjj.fnsdk.core.listener.SsjjFNUpdateListener;
import com.ssjj.fnsdk.core.listener.SsjjFNUserListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SsjjFNSDK {
	/** Names of the functions and special APIs that the channel supports. */
	public static final Set<String> supportedNames = new HashSet<>();
	/** The account that signs in; with none, the player cancels the login. */
	public static SsjjFNUser account = null;
	/** Billing answers unpaid unless this is set. */
	public static boolean paid = false;
	/** Whether the version check finds a forced update. */
	public static boolean forceUpdatePending = false;
	/** The targets that sharing offers, e.g. Facebook. */
	public static final List<String> shareTargets = new ArrayList<>();

	private static final SsjjFNSDK instance = new SsjjFNSDK();

	/** The activity kept by init, on which the platform's dialogs and files are opened. */
	public Activity activity;
	/** The account signed in now, or null. */
	SsjjFNUser signedIn;
	private SsjjFNUserListener userListener;

	public static SsjjFNSDK getInstance() {
		return instance;
	}

	/** Writes one line naming the call and the values that it was given. */
	public static void log(String call, Object... values) {
		Log.i("SsjjFNSDK", call + " " + Arrays.toString(values));
	}

	/** The platform answers after init has returned, on the main looper; nobody is signed in yet. */
	public void init(Activity activity, final SsjjFNListener listener) {
		this.activity = activity;
		signedIn = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCallback(0, "init succeeded", new SsjjFNParams());
			}
		});
	}

	public void setUserListener(SsjjFNUserListener listener) {
		userListener = listener;
	}

	public boolean isSurportFunc(String funcName) {
		return supportedNames.contains(funcName);
	}

	public void login(Activity activity) {
		if (account == null) {
			userListener.onLoginCancel();
		} else {
			signedIn = account;
			userListener.onLoginSucceed(account);
		}
	}

	public void switchUser(Activity activity) {
		if (account == null) {
			userListener.onLoginCancel();
		} else {
			signedIn = account;
			userListener.onSwitchUser(account);
		}
	}

	public void logout(Activity activity) {
		signedIn = null;
		userListener.onLogout();
	}

	public void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener listener) {
		if (paid) {
			listener.onSucceed();
		} else {
			listener.onFailed("unpaid");
		}
	}

	public void checkAndUpdateVersion(Activity activity, final SsjjFNUpdateListener listener) {
		if (!forceUpdatePending) {
			listener.onNotNewVersion();
			return;
		}
		new AlertDialog.Builder(activity)
				.setMessage("发现新版本，需要更新后才能进入游戏")
				.setPositiveButton("更新", (dialog, which) -> listener.onForceUpdateLoading())
				.setNegativeButton("取消", (dialog, which) -> listener.onCancelForceUpdate())
				.show();
	}

	public void showPlatformExitDialog(final SsjjFNExitDialogListener listener) {
		new AlertDialog.Builder(activity)
				.setMessage("平台提示：确定离开游戏吗？")
				.setPositiveButton("退出", (dialog, which) -> listener.onExit())
				.setNegativeButton("取消", (dialog, which) -> listener.onCancel())
				.show();
	}

	public void exit(SsjjFNExitListener listener) {
		listener.onCompleted();
	}

	/** Reports a finished payment: func_logPayFinish logs the product's fields. */
	public void invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
		SsjjFNProduct p = (SsjjFNProduct) params.getObj("param_pay_productinfo");
		log(funcName, p.uid, p.serverId, p.price, p.coinName, p.callbackInfo, p.productId,
				p.productName, p.roleId, p.roleName, p.level);
	}

	public void logLoginFinish(String uid) {
		log("logLoginFinish", uid);
	}

	public void setOauthData(Activity activity, String oauthData) {
		log("setOauthData", oauthData);
	}

	public void logSelectServer(String roleLevel, String userName, String serverId) {
		log("logSelectServer", roleLevel, userName, serverId);
	}

	public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
		log("logCreateRole", roleId, roleName, serverId, serverName);
	}

	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId,
			String serverName) {
		log("logEnterGame", roleId, roleName, roleLevel, serverId, serverName);
	}

	public void logRoleLevel(String roleLevel, String serverId) {
		log("logRoleLevel", roleLevel, serverId);
	}
}
