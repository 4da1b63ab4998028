/*
 * Receives the login, account-switch and logout results that the SDK delivers once init succeeds,
 * and forwards each to script through FengniaoSdkManager.instance.sendDataToJs. A successful login
 * passes uid, name and ext as quoted strings and then starts the phone-binding query.
 */
package org.syvovel.manager;

import android.util.Log;

import com.ssjj.fnsdk.core.entity.SsjjFNUser;
import com.ssjj.fnsdk.core.listener.SsjjFNUserListener;

import org.json.JSONObject;

class FengniaoLoginListener implements SsjjFNUserListener{
  FengniaoLoginListener(){
  }
  public void onLoginSucceed(SsjjFNUser user) {//登录成功返回user
	  Log.i("cc.log", "cc.log  " +user.uid);
      Log.i("cc.log", "cc.log  " +user.name);
      Log.i("cc.log", "cc.log  " +user.ext);//第三方平台返回的用户扩展字段
	  String tempName = (user.name != null) ? user.name : "";
	  // The escaped tempName is only logged; the callback sends user.name quoted by
	  // JSONObject.quote, which does its own escaping.
	  tempName = tempName.replaceAll("\\\\", "\\\\\\\\");
	  Log.i("cc.log", "cc.log  " +tempName);
	  FengniaoSdkManager.instance.sendDataToJs("sdkManager.loginCallBack",   JSONObject.quote(String.valueOf(user.uid)) + "," + JSONObject.quote(String.valueOf(user.name)) + "," + JSONObject.quote(String.valueOf(user.ext)) + ",\"\u6635\u79f0\"");
      FengniaoSdkManager.instance.getBindPhone();

  }
  public void onLoginFailed(String errorMsg) {//登录失败信息返回
    //登录失败啦~
		Log.i("cc.log", "loginfail" + errorMsg );
		// Failure and cancel both report the same code 18 to sdkManager.loginFail.
		FengniaoSdkManager.instance.sendDataToJs("sdkManager.loginFail",   "18");
  }
  public void onLoginCancel() {
    //登录取消啦~
	  Log.i("cc.log", "loginCancel");
	  FengniaoSdkManager.instance.sendDataToJs("sdkManager.loginFail",   "18");

  }
  // 切换账号返回
  public void onSwitchUser(SsjjFNUser user) {
      String tempName = (user.name != null) ? user.name : "";
      tempName = tempName.replaceAll("\\\\", "\\\\\\\\");
      Log.i("cc.log", "cc.log  " +tempName);

	  // Switch results go to the global onSwitchUser function rather than sdkManager, with the
	  // same four arguments as a login.
	  FengniaoSdkManager.instance.sendDataToJs("onSwitchUser",   JSONObject.quote(String.valueOf(user.uid)) + "," + JSONObject.quote(String.valueOf(user.name)) + "," + JSONObject.quote(String.valueOf(user.ext)) + ",\"\u6635\u79f0\"");
  }
  //登出返回
  public void onLogout() {
	  FengniaoSdkManager.instance.sendDataToJs("sdkManager.logoutCallBack", "");
  }
  public void onLogoutException(String errorMsg) {
    //登出异常
  }
}
