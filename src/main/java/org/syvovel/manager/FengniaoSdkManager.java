/*
 * Bridges a Cocos2d-x JavaScript game to the SsjjFN platform SDK. Static methods called from
 * script drive login, logout, payment, update checks, event logging, sharing and image saving, and
 * every result goes back to script through sendDataToJs, which evaluates a call on the GL thread.
 * init must run first: it stores the activity, creates the single instance that the static methods
 * dereference, and registers the login listener once the SDK reports success. SDK calls that open
 * UI are wrapped in runOnUiThread. The shared statics uid, serverId and serverName are set by
 * setUid and setServer and copied into later payment, logging and share requests, so those setters
 * are expected to run before them.
 */
package org.syvovel.manager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ssjj.fnsdk.core.SsjjFNListener;
import com.ssjj.fnsdk.core.SsjjFNParams;
import com.ssjj.fnsdk.core.SsjjFNSDK;
import com.ssjj.fnsdk.core.SsjjFNSpecial;
import com.ssjj.fnsdk.core.entity.SsjjFNProduct;
import com.ssjj.fnsdk.core.entity.SsjjFNTag;
import com.ssjj.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.ssjj.fnsdk.core.listener.SsjjFNExitListener;
import com.ssjj.fnsdk.core.listener.SsjjFNPayListener;
import com.ssjj.fnsdk.core.listener.SsjjFNUpdateListener;
import com.ssjj.fnsdk.lib.sdk.FNBack;
import com.ssjj.fnsdk.lib.sdk.FNParam;
import com.ssjj.fnsdk.lib.sdk.FNSDK;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Handler so that handleMessage can act as a dispatcher; the static wrappers build a
 * Message and call handleMessage directly, so the work runs on the caller's thread rather than
 * being queued.
 */
public class FengniaoSdkManager extends Handler{

	/**
	 * Message codes routed by handleMessage; HANDLER_RECHARGE has no case there, and payment goes
	 * through recharge instead.
	 */
	public static final int HANDLER_UPDATA = 4001;
	public static final int HANDLER_LOGIN = 1001;
	public static final int HANDLER_LOGOUT = 1002;
	public static final int HANDLER_RECHARGE = 1003;
	/**
	 * Player id set by setUid; _recharge copies it into each product and setShareRoleInfo into the
	 * share item.
	 */
	public static String uid = "";
	/**
	 * Set by setServer; it is passed to the select-server, create-role, enter-game and level
	 * logging calls and to payments.
	 */
	public static String serverId = "";
	public static String serverName = "";
	/**
	 * Becomes true only when the init callback reports code 0; until then _login defers instead of
	 * opening the login UI.
	 */
	public static boolean isInit = false;
	/**
	 * Set when _login runs before init succeeds; the init callback then performs the deferred
	 * login once and clears the flag.
	 */
	public static boolean tryLogin = false;
	/**
	 * Set once a forced update starts downloading; from then on _login returns without opening the
	 * login UI, and nothing shown here resets it.
	 */
	public static boolean qianggeng = false;
	static String TAG = "FengniaoSdkManager";
	/**
	 * Assigned only in init; the other methods dereference it without a null check (getPackageSign
	 * excepted), so init must come first.
	 */
	static Cocos2dxActivity activity = null;
	static String appKey = "110030";
	/**
	 * Created lazily by init; the static entry points and FengniaoLoginListener reach the instance
	 * fields through it.
	 */
	static FengniaoSdkManager instance = null;
	/**
	 * Product of the latest _recharge, held until pay reports it through func_logPayFinish and
	 * clears it.
	 */
	public SsjjFNProduct tempProduct =  null;

	/**
	 * Phone-binding state: cleared at each login, set by getBindPhone when the result code is 2 or
	 * by bindPhone when it is 0 or 2, and read by checkBindPhone.
	 */
	public boolean bindphone = false;
	/**
	 * Share request built by setShareInfo, extended by setShareRoleInfo and sent by shareToSdk;
	 * each setShareInfo call replaces it with a new item.
	 */
	public FNParam shareitem = null;
	private FengniaoSdkManager(){
	}

	/**
	 * A second call replaces the activity and runs SDK init again but keeps the existing instance.
	 * The user listener is registered only after init succeeds, so no login result can reach
	 * script before then.
	 */
	static void init(Cocos2dxActivity acti){
		activity = acti;
		if (instance == null) {
			instance = new FengniaoSdkManager();
		}
		Log.i("aha","cc.loglog  l");
		SsjjFNSDK.getInstance().init(activity, new SsjjFNListener() { // 初始化SDK
			@Override
			public void onCallback(int code, String msg, SsjjFNParams params) {
				Log.i(TAG, "fnsdkSettingListener_onCallback");
				isInit = (0 == code);
				if (isInit) {
					SsjjFNSDK.getInstance().setUserListener(new FengniaoLoginListener());
					// A login requested before init completed is replayed here, once.
					if (tryLogin) {
						instance._login();
						tryLogin = false;
					}
				}
			}


		});
	}
	// 统一的消息分发
	@Override
	public void handleMessage(Message msg) {
		// Only LOGIN, LOGOUT and UPDATA are handled; any other code is ignored.
		switch (msg.what) {
		case HANDLER_LOGIN:
			_login();
			break;
		case HANDLER_LOGOUT:
			_logout();
			break;
		case HANDLER_UPDATA:
			_checkUpdate(true);
			break;
		}
	}
	/**
	 * When the SDK is not ready, this only sets tryLogin so that the init callback can retry;
	 * otherwise it opens the SDK login UI on the UI thread, and the result arrives later at
	 * FengniaoLoginListener.
	 */
	public void _login(){
		Log.i("cc.log", "_login");
		if (!isInit) {
			tryLogin = true;
		}else {
			// During a forced update download, login requests are dropped entirely rather than
			// deferred.
			if (qianggeng) {
				return;
			}

			// Reset before each login; getBindPhone, which runs on login success, may set it
			// again.
			bindphone = false;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SsjjFNSDK.getInstance().login(activity);
				}
			});
		}
	}
	/**
	 * Turns any value into a JSON string literal that can be spliced into a script call, e.g. a"b
	 * becomes "a\"b". Because of String.valueOf, null becomes the quoted text "null".
	 */
	private static String jsString(String value) {
		return JSONObject.quote(String.valueOf(value));
	}

	/**
	 * Builds the text fucname(args); and evaluates it on the GL thread, where the script engine
	 * runs. args must already be a valid argument list, e.g. ("sdkManager.bindPhoneCall", "2")
	 * runs sdkManager.bindPhoneCall(2);, and callers quote strings with jsString.
	 */
	public void sendDataToJs(final String fucname , final String args) {
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(fucname+"("+args+");");
			}
		});

	}

	/**
	 * Starts the SDK version check; only a forced update changes state here. While it downloads,
	 * qianggeng blocks login; if it is cancelled, the SDK exits and then the director ends. All
	 * other outcomes are ignored.
	 */
	public void _checkUpdate(boolean isAutoUp){
            SsjjFNSDK.getInstance().checkAndUpdateVersion(activity,new SsjjFNUpdateListener() {
                //版本检测统一监听器
                //强更版本下载中
                @Override
                public void onForceUpdateLoading() {
                    qianggeng = true;
                }
                //强更取消
                @Override
                public void onCancelForceUpdate() {

                    SsjjFNSDK.getInstance().exit(new SsjjFNExitListener() {//退出游戏
                        @Override
                        public void onCompleted() {
                            sendDataToJs("cc.director.end", "");
                            return;
                        }
                    });
                }
                //普通版本下载中
                @Override
                public void onNormalUpdateLoading() {

                }
                //普通取消
                @Override
                public void onCancelNormalUpdate() {

                }
                //检查版本失败
                @Override
                public void onCheckVersionFailure() {
                }
                //网络错误
                @Override
                public void onNetWorkError() {
                }
                //没新版本
                @Override
                public void onNotNewVersion() {
                }
                //没有SD卡权限
                @Override
                public void onNotSDCard() {
                }
                //其他异常，错误信息通过exception返回
                @Override
                public void onException(String exception) {
                }


            });
			}

		//登出接口
	public void _logout(){
		// Prefers the SDK's own logout, falls back to an account switch, and only if neither is
		// supported tells script directly through logoutCallBack. In the first two cases the reply
		// comes later through FengniaoLoginListener.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 检查SDK是否支持退出
				boolean result = SsjjFNSDK.getInstance().isSurportFunc(SsjjFNTag.FUNC_logout);
				if (result) {
					// SDK支持在SDK内部登出 true
					SsjjFNSDK.getInstance().logout(activity);
				}
				else {
					// SDK不支持退出 false

					//检查SDK是否支持账户切换
					boolean isSupportSwitchUser = SsjjFNSDK.getInstance().isSurportFunc(SsjjFNTag.FUNC_switchUser);
					if (isSupportSwitchUser) {
						// SDK支持在SDK内部切换 true
						SsjjFNSDK.getInstance().switchUser(activity);
					}else {
						// SDK不支持账户切换
						instance.sendDataToJs("sdkManager.logoutCallBack", "");
					}
				}
			}
		});
	}

	/**
	 * Uses the same three-way fallback as _logout but tries the account switch before logout.
	 */
	public static void switchUser(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				//检查SDK是否支持账户切换
				boolean isSupportSwitchUser = SsjjFNSDK.getInstance().isSurportFunc(SsjjFNTag.FUNC_switchUser);
				if (isSupportSwitchUser) {
					// SDK支持在SDK内部切换 true
					SsjjFNSDK.getInstance().switchUser(activity);
				}else {
					// SDK不支持账户切换
					boolean result = SsjjFNSDK.getInstance().isSurportFunc(SsjjFNTag.FUNC_logout);
					if (result) {
						// SDK支持在SDK内部登出 true
						SsjjFNSDK.getInstance().logout(activity);
					}else {
						instance.sendDataToJs("sdkManager.logoutCallBack", "");
					}
				}
			}
		});

	}

	/**
	 * Builds the product from the arguments plus the stored uid and serverId, keeps it in
	 * tempProduct for pay, and starts payment. The result goes to sdkManager.rechargeCallback:
	 * success passes only the quoted order id, while failure and cancel add 500 and a message,
	 * e.g. a failure "timeout" on order A1 calls rechargeCallback("A1",500,"timeout").
	 */
	void _recharge(int money , String orderId ,  final String sid, final String  id, String roleName, String roleId, String roleLevel, String productName){
		Log.i("js", "JS:" + money);
		Log.i("js", "JS:" + orderId);
		Log.i("js", "JS:" + sid);
		SsjjFNProduct info = new SsjjFNProduct();
		info.uid = uid;
		info.productName = productName;
		info.productDesc = productName;//描述用名字
		// The amount is sent as its decimal text, e.g. 60 becomes "60".
		info.price = money+"";
		info.productCount = "1";
		info.rate = 10;
		info.productId = id;
		// The sid argument is sent as coinName, not as the server id; serverId comes from
		// setServer.
		info.coinName = sid;
		// callbackInfo carries the caller's order id through the payment.
		info.callbackInfo = orderId;
		info.serverId = serverId;
		info.roleName = roleName;
		info.roleId = roleId;
		info.level = roleLevel;

		tempProduct = info;
//开始支付
		SsjjFNSDK.getInstance().pay(activity, info, new SsjjFNPayListener() {
            public void onSucceed() {
                //支付成功啦~
                sendDataToJs("sdkManager.rechargeCallback", jsString(orderId));


            }
            public void onFailed(String errorMsg) {
                //支付失败啦~
				sendDataToJs("sdkManager.rechargeCallback", jsString(orderId) + ",500," + jsString(errorMsg));
            }
            public void onCancel() {
                //支付取消啦~
				sendDataToJs("sdkManager.rechargeCallback", jsString(orderId) + ",500,\"" + "cancel" + "\"");
            }
        });
	}

	/**
	 * Does nothing; checkVersion reaches here.
	 */
	void _checkVersion(){
	}
	void addUpdateListener(){
	}
	void addCheckListener(){
	}
	void addUpdateDialogListener(){
	}	
	/**
	 * Tells script that the back button was pressed, then asks for confirmation with the SDK
	 * platform dialog when supported, or else a local AlertDialog. Confirming exits the SDK and
	 * ends the director once the exit completes; cancelling sends cancelPressBackButton.
	 */
	void _quitGame() {
		sendDataToJs("pressBackButton", "");
		boolean has3rdExitDialog = SsjjFNSDK.getInstance().isSurportFunc(SsjjFNTag.FUNC_showPlatformExitDialog);
		if (has3rdExitDialog) {//使用渠道自带的退出对话框
			SsjjFNSDK.getInstance().showPlatformExitDialog(new SsjjFNExitDialogListener() {
				@Override
				public void onExit() {
					SsjjFNSDK.getInstance().exit(new SsjjFNExitListener() {//退出游戏
						@Override
						public void onCompleted() {
							sendDataToJs("cc.director.end", "");
						}
					});
				}

				@Override
				public void onCancel() {
					sendDataToJs("cancelPressBackButton", "");
				}
			});
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("确定退出吗？");

			builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					SsjjFNSDK.getInstance().exit(new SsjjFNExitListener() {//退出游戏
						@Override
						public void onCompleted() {
							sendDataToJs("cc.director.end", "");
						}

					});
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					sendDataToJs("cancelPressBackButton", "");
				}
			});
			builder.show();
		}

	}







	
	public static boolean inited() {
		return isInit;
	}
	
	public static void destory() {

	}

	/**
	 * With no pending product, nothing happens. Otherwise the last recharge product is reported
	 * through func_logPayFinish when that function is supported.
	 */
	public static void pay(int money , int _money) {
		if(instance.tempProduct != null){
			if (SsjjFNSDK.getInstance().isSurportFunc("func_logPayFinish")) {
				//说明：接口用于上报游戏内支付完成
				SsjjFNParams data = new SsjjFNParams();
				data.putObj("param_pay_productinfo", instance.tempProduct);
				SsjjFNSDK.getInstance().invoke(activity, "func_logPayFinish", data, null);
			}

			// Cleared even when reporting is not supported, so each product is reported at most
			// once.
			instance.tempProduct = null;
		}
	}

	/**
	 * Calls handleMessage synchronously on the caller's thread instead of posting the message;
	 * _login then moves to the UI thread on its own.
	 */
	public static void login() {
		Message msg = new Message();
		msg.what = HANDLER_LOGIN;
		instance.handleMessage(msg);
	}
	
	public static void logout() {
		Message msg = new Message();
		msg.what = HANDLER_LOGOUT;
		instance.handleMessage(msg);
	}
	
	public static void checkupdate() {
		Message msg = new Message();
		msg.what = HANDLER_UPDATA;
		instance.handleMessage(msg);
	}
	
	public static String getUid(){
		return uid;
	}
	
    public static void quit(){
    	instance._quitGame();
    }
    
	public static void checkVersion(){
		instance._checkVersion();
	}
	
	public static void recharge(int money , String orderId ,  final String  sid, final String  id, String roleName, String roleId, String roleLevel, String productName) {
		Log.i("js", "2JS:" + orderId);
		instance._recharge(money, orderId, sid,id, roleName, roleId, roleLevel, productName);
	}
	
	public static String getToken(){
		return "";
	}

	
	/**
	 * Stores the uid used by later payments and share info, and reports login completion to the
	 * SDK.
	 */
	public static void setUid(String _uid){
		uid = _uid;
		SsjjFNSDK.getInstance().logLoginFinish(_uid);
	}


	/**
	 * Passes oauth text from script to the SDK on the UI thread.
	 */
	public static void setOauthData(final String oauthStr) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("jslog", "jslog_setOauthData " + oauthStr);
				SsjjFNSDK.getInstance().setOauthData(activity,oauthStr);
			}
		});

	}
	/**
	 * Stores the server id and name for later logging calls and payments; the name is also pushed
	 * through setGameUserInfo when that special API is supported.
	 */
	public static void setServer(String _serverId, String _serverName){
		serverId = _serverId;
		serverName = _serverName;
		if (SsjjFNSpecial.getInstance().isSurportApi("setGameUserInfo")) {
			SsjjFNParams params = new SsjjFNParams();
			params.put("serverName", serverName);//x:服务器名字
			SsjjFNSpecial.getInstance().invoke(activity, "setGameUserInfo", params, null);
		}
		
	}
	/**
	 * Reports server selection using the serverId stored by setServer, so setServer should be
	 * called first.
	 */
	public static void loginServer(final String roleLevel, final String userName) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("jslog", "jslog_loginServer");
				SsjjFNSDK.getInstance().logSelectServer(roleLevel,userName,serverId);
			}
		});
	}
	/**
	 * Uses the serverId and serverName stored by setServer.
	 */
	public static void createRole(final String roleId, final String roleName){

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("jslog", "jslog_createRole");
				SsjjFNSDK.getInstance().logCreateRole(roleId, roleName, serverId, serverName);
			}
		});

	}
	/**
	 * Uses the serverId and serverName stored by setServer.
	 */
	public static void enterGame(final String roleId, final String roleName, final String roleLevel) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("jslog", "jslog_enterGame");
				SsjjFNSDK.getInstance().logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
			}
		});

	}
	/**
	 * Uses the serverId stored by setServer.
	 */
	public static void levelUp(final String roleLevel){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("jslog", "jslog_levelUp");
				SsjjFNSDK.getInstance().logRoleLevel(roleLevel, serverId);
			}
		});

	}

	/**
	 * Does nothing when the violation-report API is not supported. The server id, school and
	 * contact fields are always sent empty, and uid here is the parameter, which hides the static
	 * uid.
	 */
	public static void reportViolation(final String uid ,final String tid, final String rid, final String roleName,final String societyName, final String content){
		Log.i("jslog", "jslog_reportViolation");
		if(SsjjFNSpecial.getInstance().isSurportApi("4399hz_reportViolation")) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SsjjFNParams data = new SsjjFNParams();
					data.putObj("g_uid", uid);                //【合作方提供】玩家ID
					data.putObj("g_tid", tid);                //【合作方提供】被举报玩家id
					data.putObj("g_sid", "");                //服务器id，可选
					data.putObj("g_rid", rid);                //【合作方提供】被举报玩家角色ID
					data.putObj("g_content", content);    //【合作方提供】举报内容
					data.putObj("g_role", roleName);                //角色名称，可选
					data.putObj("g_gname", societyName);                //工会，可选
					data.putObj("g_cname", "");        //门派，可选
					data.putObj("contact", "");        //联系方式扩展：电话号码，qq号等,可选
					SsjjFNSpecial.getInstance().invoke(activity, "4399hz_reportViolation", data, null);

				}
			});
			// Logged right after the runnable is posted, before it has run.
			Log.i("jslog", "jslog_reportViolation2");
		}
	}
	/**
	 * Looks up a metadata value by key and returns it as a quoted string to the script function
	 * named by recFunc. On a code other than 1 or on null data, no callback is made.
	 */
	public static void getMetaKey(final String key, final String recFunc) {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("jslog", "getMetaKey");
				FNParam metaParam = new FNParam();
				metaParam.put("key", key);
				FNSDK.invoke("getMetaData", metaParam, new FNBack() {
					@Override
					public void onBack(int code, String msg, FNParam data) {
						Log.i("jslog", "getMetaKey1");
						if (code == 1) {
							Log.i("jslog", "getMetaKey2");
							if (data != null) {
								Log.i("jslog", "getMetaKey3");
								String value = data.get(key);
								Log.i("jslog", "getMetaKey4" + value);
								instance.sendDataToJs(recFunc, jsString(value));
							}
						}
					}
				});

			}
		});
	}
	/**
	 * Answers recFunc with the string "1" when the SDK reports isFromGameCenter, or "0" otherwise;
	 * no answer is sent when the call fails.
	 */
	public static void checkIsFormVivoGame(final String recFunc) {
		Log.i("jslog", "checkIsFormVivoGame");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FNSDK.invoke("vivo_getIsFromGameCenter", new FNParam(), new FNBack() {
					@Override
					public void onBack(int code, String msg, FNParam data) {
						Log.i("jslog", "vivo_checkIsFormVivoGame1");
						if (code == 1) {
							Log.i("jslog", "vivo_checkIsFormVivoGame2");
							if (data != null) {
								Log.i("jslog", "vivo_checkIsFormVivoGame3");
								// This is a string comparison, so any value other than exactly
								// true, including null, yields "0".
								if ("true".equals(data.get("isFromGameCenter"))) {
									instance.sendDataToJs(recFunc, "\"" + "1" + "\"");
								}else {
									instance.sendDataToJs(recFunc, "\"" + "0" + "\"");
								}

							}
						}
					}
				});

			}
		});
	}

	public static void gotoVivoGameCenter(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNSpecial.getInstance().invoke(activity,"vivo_gotoVivoGameCenter", null, null);
			}
		});

	}

	/**
	 * Always tags the event with isPlayerGuide=true, then copies each top-level key of the datas
	 * JSON into the params. Only the event named custom uses these params; any other event is sent
	 * with the raw param string, so datas has no effect there. Malformed JSON is skipped, which
	 * leaves only the flag.
	 */
	public static void customEvent(final String eventName, final String param, final String datas) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FNParam customParams = new FNParam();
				customParams.putObj("isPlayerGuide", true);
				if (datas != null) {

					try {
						// 将datas中的键值对逐个放入参数
						JSONObject jsonObject = new JSONObject(datas);
						for(Iterator<String> iterator = jsonObject.keys();iterator.hasNext();){
							String key = iterator.next();
							String value = jsonObject.getString(key);
							customParams.put(key, value);
						}
					} catch (JSONException e) {
					}
				}

				if ("custom".equals(eventName)) {
					FNSDK.onXmStatEvent(eventName, customParams);
				}else{
					FNSDK.onXmStatEvent(eventName, param);
				}


			}
		});

	}

	/**
	 * Fetches the basicInfo JSON from the SDK and returns its field name, together with callId, to
	 * sdkManager.getBasicCallBack. For example, basicInfo {"vid":"x"} with name vid calls
	 * getBasicCallBack("x","<callId>"). A missing field or bad JSON is only logged, and the SDK
	 * call runs on the caller's thread.
	 */
	public static void getBasic(String name, final String callId) {

		FNSDK.invoke("xmStat_getBasicInfo", new FNParam(), new FNBack(){

			@Override
			public void onBack(int code, String msg, FNParam data) {
				Log.i("jslog", "xmStat_getBasicInfo1");
				if (code == 1) {
					Log.i("jslog", "xmStat_getBasicInfo2");
					if (data != null) {
						Log.i("jslog", "xmStat_getBasicInfo3");
						String basicInfo = data.get("basicInfo");
						try {
							JSONObject jsonObject = new JSONObject(basicInfo);
							String value = jsonObject.getString(name);
							Log.i("jslog", "xmStat_getBasicInfo3" + value);
							instance.sendDataToJs("sdkManager.getBasicCallBack", jsString(value) + "," + jsString(callId));
						} catch (JSONException e) {
							Log.i("jslog", "xmStat_getBasicInfo4");
						}

					}
				}
			}
		});
	}


	/**
	 * Returns 1 or 0 rather than a boolean, so script gets a plain number.
	 */
	public static int sdkIsSurportApi(String apiName){
		return SsjjFNSpecial.getInstance().isSurportApi(apiName) ? 1 : 0;
	}

	/**
	 * Returns the uppercase hex MD5 of the first signing certificate of packageName, or of this
	 * app when packageName is empty, which gives 32 hex characters. Returns "-1" when there is no
	 * activity, the lookup fails or no signature is found.
	 */
	public static String getPackageSign(String packageName){
		Signature[] signatures = null;
		String signStr = "-1";
		if(activity != null){
			PackageManager packageManager = activity.getPackageManager();
			if(packageName.length() == 0){
				packageName = activity.getPackageName();
			}
			try {
				// Above API 28 the signingInfo field is used, and getApkContentsSigners gives the
				// current signers.
				if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
					PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
					SigningInfo signingInfo = packageInfo.signingInfo;
					signatures = signingInfo.getApkContentsSigners();
				}else {
					PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
					signatures = packageInfo.signatures;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (signatures != null && signatures.length > 0) {
				// Only the first signer is hashed.
				Signature sign = signatures[0];
				signStr = encryptionMD5(sign.toByteArray()).toUpperCase();
			}
		}
		return signStr;
	}
	/**
	 *  计算MD5值
	 * @param byteStr   需要计算的内容
	 * @return          返回 byteStr的md5值
	 */
	private static String encryptionMD5(byte[] byteStr) {
		MessageDigest messageDigest = null;
		StringBuffer md5StrBuff = new StringBuffer();

		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(byteStr);
			byte[] byteArray = messageDigest.digest();

			for (byte aByteArray : byteArray) {
				// Each byte becomes two lowercase hex digits: the mask maps negative bytes to 0 to
				// 255 and a single digit gets a leading zero, e.g. 0x0A gives "0a" and -1 gives
				// "ff".
				if (Integer.toHexString(0xFF & aByteArray).length() == 1) {
					md5StrBuff.append("0").append(Integer.toHexString(0xFF & aByteArray));
				} else {
					md5StrBuff.append(Integer.toHexString(0xFF & aByteArray));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If getting MD5 failed before any byte was appended, this is an empty string, and
		// getPackageSign then returns "" rather than "-1".
		return md5StrBuff.toString();
	}



	/**
	 * Last phone-binding result code from getBindPhone or bindPhone; it is -1 until one returns,
	 * or when the code could not be read.
	 */
	public static int bindPhoneRecode = -1;
	/**
	 * Queries the binding state asynchronously after login. A code of 2 sets bindphone, other
	 * codes leave it unchanged, and nothing is sent to script.
	 */
	public void getBindPhone() {

		if(SsjjFNSpecial.getInstance().isSurportApi("4399hz_checkBindPhoneState")) {

			SsjjFNSpecial.getInstance().invoke(activity, "4399hz_checkBindPhoneState", null, new SsjjFNListener() {
				@Override
				public void onCallback(int code, String s, SsjjFNParams ssjjFNParams) {
					Log.i("jslog", "getBindPhone:" + code + " msg:" + s);
					if(code == 0) {
						Object obj = ssjjFNParams.getObj("resultCode");
						// 以resultCode判断绑定状态，2表示已绑定
						int resultCode = -1;
						if (obj instanceof String) {
							String tempReCode = (String) obj;
							try {
								resultCode = Integer.parseInt(tempReCode);
							} catch (NumberFormatException e) {
								System.out.println("无法将字符串转换为整数: " + e.getMessage());
							}
						} else if (obj instanceof Integer) {
							resultCode = (Integer)obj;
						} else {
							System.out.println("对象不是Integer类型");
						}
						ssjjFNParams.get("message");
						bindPhoneRecode = resultCode;
						if(bindPhoneRecode == 2){
							bindphone = true;
						}
					}

				}
			});

		}

	}

	/**
	 * Opens the binding flow. On SDK success it reports the parsed result code to
	 * sdkManager.bindPhoneCall, and on a nonzero SDK code it reports 3. When the API is not
	 * supported, no callback is sent.
	 */
	public static void bindPhone(final  int reCallId) {

		Log.i("jslog", " reCallId:" +  reCallId);
		if(SsjjFNSpecial.getInstance().isSurportApi("4399hz_bindPhone")) {
			Log.i("jslog", "bindPhone support");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SsjjFNSpecial.getInstance().invoke(activity, "4399hz_bindPhone", null, new SsjjFNListener() {
						@Override
						public void onCallback(int code, String s, SsjjFNParams ssjjFNParams) {
							Log.i("jslog", "bindPhone:" + code + " msg:" + s);
							if(code == 0) {
								Object obj = ssjjFNParams.getObj("resultCode");
								// 以resultCode判断绑定状态，0或2视为已绑定
								int resultCode = -1;
								if (obj instanceof String) {
									String tempReCode = (String) obj;
									try {
										resultCode = Integer.parseInt(tempReCode);
									} catch (NumberFormatException e) {
										System.out.println("无法将字符串转换为整数: " + e.getMessage());
									}
								} else if (obj instanceof Integer) {
									resultCode = (Integer)obj;
								} else {
									System.out.println("对象不是Integer类型");
								}
								bindPhoneRecode = resultCode;
								// Here 0 also counts as bound, unlike getBindPhone, which accepts
								// only 2.
								if(bindPhoneRecode == 2 || bindPhoneRecode == 0){
									instance.bindphone = true;
								}
								ssjjFNParams.get("message");
								instance.sendDataToJs("sdkManager.bindPhoneCall", resultCode+"");
							}else{
								instance.sendDataToJs("sdkManager.bindPhoneCall", "3");
							}

						}
					});
				}
			});
		}else{
			Log.i("jslog", "bindPhone not support");
		}

	}

	/**
	 * Returns the cached flag, which reflects the query made at the last login and not a fresh
	 * check.
	 */
	public static boolean checkBindPhone() {
		return  instance.bindphone;
	}

	/**
	 * Replies to sdkManager.callJavaCallBack with reCallId and 0 on success, or -1 otherwise;
	 * nothing is sent when the API is not supported.
	 */
	static void gotoWeibo(final int reCallId, final String weiboId) {

		Log.i("jslog", "weiboId:" +  weiboId  + " reCallId:" +  reCallId);
		if (SsjjFNSpecial.getInstance().isSurportApi("4399hz_startWeibo")) {
			Log.i("jslog", "gotoWeibo support");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SsjjFNParams params = new SsjjFNParams();
					params.put("weiboUid", weiboId);//weibo的uid

					SsjjFNSpecial.getInstance().invoke(activity, "4399hz_startWeibo", params, new SsjjFNListener() {

						@Override
						public void onCallback(int code, String s, SsjjFNParams ssjjFNParams) {
							Log.i("jslog", "gotoWeibo:" + code + " msg:" + s);
							if (code == 0) {
								instance.sendDataToJs("sdkManager.callJavaCallBack", reCallId + "," + code);

							}else{
								instance.sendDataToJs("sdkManager.callJavaCallBack", reCallId + "," + "-1");
							}
						}
					});
				}

			});
		}

	}

	/**
	 * Same reply format as gotoWeibo: reCallId with 0 or -1, and no reply when the API is not
	 * supported.
	 */
	static void gotoWeiXinGongZhongHao(final int reCallId, final String weixinId) {

		Log.i("jslog", "weixinId:" +  weixinId  + " reCallId:" +  reCallId);
		if (SsjjFNSpecial.getInstance().isSurportApi("4399hz_startWechat")) {
			Log.i("jslog", "gotoWeiXinGongZhongHao support");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SsjjFNParams params = new SsjjFNParams();
					params.put("groupName", weixinId);//微信公众号名称

					SsjjFNSpecial.getInstance().invoke(activity, "4399hz_startWechat", params, new SsjjFNListener() {
						@Override
						public void onCallback(int code, String s, SsjjFNParams ssjjFNParams) {
							Log.i("jslog", "gotoWeiXinGongZhongHao:" + code + " msg:" + s);
							if (code == 0) {
								instance.sendDataToJs("sdkManager.callJavaCallBack", reCallId + "," + code);

							}else{
								instance.sendDataToJs("sdkManager.callJavaCallBack", reCallId + "," + "-1");
							}
						}
					});
				}

			});
		}

	}


	/**
	 * Starts a new share item and fills it according to type 1 to 6; any other type leaves the
	 * item with no fields. Arguments that a type does not use are ignored.
	 */
	static void   setShareInfo(int type,String arg1 ,String arg2 ,String arg3 ,String arg4 ,String arg5, String arg6) {
		Log.i("jslog", "type:" + type + " arg1:" + arg1 + " arg2:" + arg2 + " arg3:" + arg3 + " arg4:" + arg4 + " arg5:" + arg5 + " arg6:" + arg6);
		instance.shareitem = new FNParam();
		FNParam item = instance.shareitem;
		switch (type) {
			case 1: {//普通文字.arg1=文字内容
				item.put("desc", arg1);
				item.put("shareType", "text");
				break;
			}
			case 2: {//图片,arg1 = 图片路径，
				item.put("imagePath", arg1);
				item.put("shareType", "image");
				break;
			}
			case 3: {//网页,arg1 = 网页主题,arg2 = 网页描述,arg3=网页路径, arg4=网页缩略图
				item.put("title", arg1);
				item.put("desc", arg2);
				item.put("link", arg3);
				item.put("thumbPath", arg4);
				item.put("shareType", "link");
				break;
			}
			case 4: {//图文,arg1 = 文字内容,arg2 = 图片路径/地址
				item.put("desc", arg1);
				item.put("imagePath", arg2);
				item.put("shareType", "imageWithText");
				break;
			}
			case 5: {//视频,arg1 = 视频路径/地址
				item.put("videoPath", arg1);
				item.put("shareType", "video");
				break;
			}
			case 6: {//kakaotalk分享内容, arg1:kakaotalk中的标题, arg2:kakaotalk分享描述,
				//arg3:kakaotalk图片路径, arg4:kakaotalk链接,默认为https://developers.kakao.com, arg5:打开链接的button文字, arg6:点击button打开的链接，默认为https://developers.kakao.com
				item.put("title", arg1);
				item.put("desc", arg2);
				item.put("imagePath", arg3);
				item.putObj("isCompress", true);
				// An empty string selects the default link.
				item.put("link", (arg4.equals("") ? "https://developers.kakao.com" : arg4));
				item.put("kakaoButtonText", arg5);
				item.put("kakaoButtonLink", (arg6.equals("") ? "https://developers.kakao.com" : arg6));
				item.put("shareType", "kakao");
				break;
			}

		}
	}

	/**
	 * Adds role and server fields to the pending share item, using the stored uid and serverId;
	 * does nothing if setShareInfo has not run yet.
	 */
	static void setShareRoleInfo(String roleId ,String roleName ,String scene ,String action ,String fightMode){
		Log.i("jslog","roleId:" + roleId + " roleName:" + roleName + " scene:" + scene + " action:" + action + " fightMode:" + fightMode);
		FNParam item = instance.shareitem;
		if (item != null) {
				item.put("uid",uid + "");
				item.put("roleId", roleId);
				item.put("roleName", roleName);
				item.put("serverId", serverId + "");
				item.put("shareScene", scene);
				item.put("action", action);
				item.put("fightmode", fightMode);
		}

	}

	/**
	 * Joins the SDK's supported share targets with a comma and a space, e.g. a list of A and B
	 * gives "A, B", and an empty list gives an empty string.
	 */
	static String getShareList(){
		List<String> supportList = (List<String>) FNSDK.invoke("getShareToSupportList");

		StringBuilder sb = new StringBuilder();
		for (int i=0;i<supportList.size();i++){
			sb.append(supportList.get(i));
			if (i < supportList.size() - 1) {
				sb.append(", ");
			}
		}
		String result = sb.toString();
		Log.i("jslog","list:" + result);
		return result;
	}

	//分享
	// action = share 单渠道分享
	// shareTo : arg1 = "Facebook"
	//多渠道分享
	//action = shareList
	//shareToList : arg1 = "[Facebook][Line]"
	static void shareToSdk(String shareChanle, final int reCallId) {
		FNParam shareItem = instance.shareitem;
		int len = shareChanle.length();
		char begin = len > 0 ? shareChanle.charAt(0) : 0;
		char end = len > 0 ? shareChanle.charAt(len - 1) : 0;
		// A plain name selects single-target mode (1); text in brackets, or empty text, selects
		// list mode (2). For example, "Facebook" sets shareTo=Facebook, "[Facebook][Line]" puts
		// the whole string in shareToList, and "" selects list mode with no target field set. The
		// item comes from setShareInfo, which must run first.
		int type0 = len > 0 ? 1 : 2;
		if (begin == '[' && end == ']') {
			type0 = 2;
		}
		final int type = type0;
		Log.i("jslog","type:" + type + " share:" + shareChanle + " reCallId:" + reCallId);
		if (type == 1) {//单渠道分享
			shareItem.put("shareTo", shareChanle);
		} else if (type == 2) {//多渠道分享
			if (len > 0) {
				shareItem.putObj("shareToList", shareChanle);
			}
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (type == 1) {
					FNSDK.invoke("shareTo",shareItem,new FNBack() {
						@Override
						public void onBack(int code, String msg, FNParam data) {
							Log.i("jslog","shareTo:" + code + " msg:" + msg);
							// Only codes 1, -2 and -1 are forwarded; any other code sends no
							// callback, whereas list mode forwards every code.
							if (code == 1) {
								instance.sendDataToJs("sdkManager.callJavaCallBack",  reCallId+"," + "1");
							}else if(code == -2){
								instance.sendDataToJs("sdkManager.callJavaCallBack",  reCallId+"," + "-2");
							} else if(code == -1){
								instance.sendDataToJs("sdkManager.callJavaCallBack",  reCallId+"," +"-1");
							}
						}
					});
				}else if(type == 2){
					FNSDK.invoke("shareToList",shareItem,new FNBack() {
						@Override
						public void onBack(int code, String msg, FNParam data) {
							Log.i("jslog","shareToList:" + code + " msg:" + msg);
							instance.sendDataToJs("sdkManager.callJavaCallBack", reCallId+ ","  + code);
						}
					});
				}

			}
		});


	}

	/**
	 * Crops an image through pickImageFromCrop, leaving empty aspect and size strings out of the
	 * request. On code 1 the callback gets recallId, 1 and the quoted output path; otherwise it
	 * gets recallId and the code.
	 */
	static void savePicture(String inputPath ,String outputPath ,String scaleX ,String scaleY ,String width ,String height ,int recallId) {
		Log.i("jslog","inputPath:" + inputPath + " outputPath:" + outputPath + " scaleX:" + scaleX + " scaleY:" + scaleY + " width:" + width + " height:" + height + " reCallId:" + recallId);
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				FNParam params = new FNParam();
				params.put("inputPath", inputPath);
				params.put("outputPath", outputPath);
				if (!scaleX.equals("")) {
					params.put("aspectW", scaleX);

				}
				if (!scaleY.equals("")) {
					params.put("aspectH", scaleY);
				}
				if (!width.equals("")) {
					params.put("outputW", width);
				}
				if (!height.equals("")) {
					params.put("outputH", height);
				}
				FNSDK.invoke("pickImageFromCrop",params,new FNBack() {
					@Override
					public void onBack(int code, String msg, FNParam data) {
						Log.i("jslog","savePicture:" + code + " msg:" + msg);
						if(code == 1){
							final String path = data.get("outputPath");
							instance.sendDataToJs("sdkManager.callJavaCallBack", recallId+ ","  + code + "," + jsString(path));
						}else{
							instance.sendDataToJs("sdkManager.callJavaCallBack", recallId+ ","  + code);
						}
					}
				});


			}
		});

	}


	static void savePictureToDCIM(String type ,String data ,String savePath,int recallId) {
		Log.i("jslog","type:" + type + " data:" + data + " savePath:" + savePath + " reCallId:" + recallId);
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				FNParam param = new FNParam();
				// Sends the image data through saveImageToLocal with the permission check
				// requested; savePath is sent only when non-empty, and the callback uses the same
				// format as savePicture.
				param.put("needCheckPermission", "true");
				param.put("dataType", type);
				param.put("imageData", data);
				if (!savePath.equals("")) {
					param.put("savePath", savePath);
				}

				FNSDK.invoke("saveImageToLocal",param, new FNBack() {

					@Override
					public void onBack(int code, String msg, FNParam data) {
						Log.i("jslog","savePictureToDCIM:" + code + " msg:" + msg);
						if(code == 1){
							final String path = data.get("savePath");
							instance.sendDataToJs("sdkManager.callJavaCallBack", recallId+ ","  + code + "," + jsString(path));
						}else{
							instance.sendDataToJs("sdkManager.callJavaCallBack",  recallId+ ","+code);
						}
					}
				});

			}
		});
	}

	/**
	 * Sends a share post containing only the non-empty fields, e.g. an empty bbsid leaves out
	 * groupLabelId; every result code is forwarded with recallId.
	 */
	static void shareToTapTap(String title,String context ,String id,String bbsid,String url,int recallId) {
		Log.i("jslog","title:" + title + " context:" + context + " id:" + id + " bbsid:" + bbsid + " url:" + url + " reCallId:" + recallId);
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				FNParam param = new FNParam();
				if (!title.equals("")) {
					param.put("title", title);
				}
				if (!context.equals("")) {
					param.put("content", context);
				}
				if (!id.equals("")) {
					param.put("hashtagIds", id);
				}
				if (!bbsid.equals("")) {
					param.put("groupLabelId", bbsid);
				}
				if (!url.equals("")) {
					param.put("imageUrl", url);
				}
				FNSDK.invoke("taptap_share",param, new FNBack() {

					@Override
					public void onBack(int code, String msg, FNParam data) {
						Log.i("jslog","TapTap分享回调:" + code + " msg:" + msg);
						instance.sendDataToJs("sdkManager.callJavaCallBack",  recallId+ ","+code);
					}
				});

			}
		});
	}

	/**
	 * Forwards every result code to sdkManager.callJavaCallBack together with recallId.
	 */
	static void goToTapTapActivity(String url,int recallId) {
		Log.i("jslog","url:" + url + " reCallId:" + recallId);
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				FNParam param = new FNParam();
				param.put("url", url);
				FNSDK.invoke("taptap_jumpToActivity",param, new FNBack() {

					@Override
					public void onBack(int code, String msg, FNParam data) {
						Log.i("jslog","TapTap活动页回调:" + code + " msg:" + msg);
						instance.sendDataToJs("sdkManager.callJavaCallBack",  recallId+ ","+code);
					}
				});

			}
		});
	}

	/**
	 * Takes no parameters besides recallId, and every result code is forwarded with it.
	 */
	static void goToTapTapReview(int recallId) {
		Log.i("jslog","reCallId:" + recallId);
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				FNSDK.invoke("taptap_openReview", new FNParam(), new FNBack() {

					@Override
					public void onBack(int code, String msg, FNParam data) {
						Log.i("jslog","TapTapReview回调:" + code + " msg:" + msg);
						instance.sendDataToJs("sdkManager.callJavaCallBack",  recallId+ ","+code);
					}
				});

			}
		});
	}

}
