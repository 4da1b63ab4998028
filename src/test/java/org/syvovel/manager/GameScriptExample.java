/*
 * The example: plays the game's script against the bridge on Robolectric, Android's host here. It
 * launches AppActivity, sets the SDK stand-in's channel, calls the bridge's static methods as the
 * script does, and prints the log, where each line that comes back to the script stands under
 * the tag evalString. It asserts nothing: run it with mvn -B test -Dtest=GameScriptExample.
 */
package org.syvovel.manager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ssjj.fnsdk.core.SsjjFNSDK;
import com.ssjj.fnsdk.core.entity.SsjjFNUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameScriptExample {
	@Test
	public void playTheScript() {
		ShadowLog.stream = System.out;
		SsjjFNUser account = new SsjjFNUser();
		account.uid = "1001";
		account.name = "Anna";
		account.ext = "ext";
		SsjjFNSDK.account = account;
		SsjjFNSDK.supportedNames.add("func_logPayFinish");
		SsjjFNSDK.supportedNames.add("setGameUserInfo");
		SsjjFNSDK.shareTargets.add("Facebook");

		Robolectric.buildActivity(AppActivity.class).setup();
		FengniaoSdkManager.login();
		shadowOf(Looper.getMainLooper()).idle();
		FengniaoSdkManager.setUid("1001");
		FengniaoSdkManager.setServer("s1", "Server One");
		FengniaoSdkManager.createRole("r1", "Hero");
		FengniaoSdkManager.recharge(60, "order1", "coin", "gem60", "Hero", "r1", "1", "60 gems");
		FengniaoSdkManager.pay(60, 60);
		FengniaoSdkManager.setShareInfo(3, "Come and play", "A game", "https://example.com", "", "", "");
		FengniaoSdkManager.shareToSdk("Facebook", 7);
	}
}
