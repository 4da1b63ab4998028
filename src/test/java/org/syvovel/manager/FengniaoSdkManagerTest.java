/*
 * Drives the bridge's static methods under Robolectric and checks what each feature sends back to
 * the game script and what it asks of the SDK, reading both from the Android log: lines under the
 * tag "evalString" are script callbacks, and lines under "SsjjFNSDK" are SDK calls. Before each
 * test, launch() clears the static state of the bridge and the SDK, sets a default account and
 * sets up a fresh AppActivity, whose onCreate runs FengniaoSdkManager.init. A test then plays a
 * channel by setting SsjjFNSDK's public fields. logged() returns only the lines that are new for a
 * tag, so each assertion sees what happened since the previous look.
 */
package org.syvovel.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.ssjj.fnsdk.core.SsjjFNSDK;
import com.ssjj.fnsdk.core.entity.SsjjFNUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FengniaoSdkManagerTest {
	/**
	 * The text expected after a login callback's name for the default account: the quote in the
	 * name arrives escaped with a backslash, and the fourth value is a fixed text that is not one
	 * of the account's fields.
	 */
	private static final String ANNA_LOGIN = "(\"1001\",\"An\\\"n\",\"e\",\"昵称\");";
	/**
	 * For each tag, how many log lines earlier calls to logged() have already returned;
	 * launch(controller) clears it together with the log.
	 */
	private static final Map<String, Integer> linesSeen = new HashMap<>();
	private AppActivity activity;

	@Before
	public void launch() {
		// The bridge and the SDK keep their state in static fields, which can outlive a test, so
		// each field is put back to its starting value before the activity is built.
		FengniaoSdkManager.instance = null;
		FengniaoSdkManager.isInit = false;
		FengniaoSdkManager.tryLogin = false;
		FengniaoSdkManager.qianggeng = false;
		SsjjFNSDK.supportedNames.clear();
		SsjjFNSDK.shareTargets.clear();
		SsjjFNSDK.paid = false;
		SsjjFNSDK.forceUpdatePending = false;
		// The name holds a double quote, so every login expectation also checks how the bridge
		// escapes text for the script.
		SsjjFNUser anna = new SsjjFNUser();
		anna.uid = "1001";
		anna.name = "An\"n";
		anna.ext = "e";
		SsjjFNSDK.account = anna;
		activity = launch(Robolectric.buildActivity(AppActivity.class));
	}

	private static AppActivity launch(ActivityController<AppActivity> controller) {
		// setup() runs the activity through create, start and resume. The log is then erased, so a
		// test's first look starts empty and does not see init's lines.
		AppActivity launched = controller.setup().get();
		ShadowLog.reset();
		// This must be cleared together with ShadowLog.reset(): a count kept from the old log
		// would exceed the new list's size, and subList would throw.
		linesSeen.clear();
		return launched;
	}

	/** The lines logged under tag since the last look, once the main looper has run. */
	private static List<String> logged(String tag) {
		// Runs the tasks posted to the main looper, such as the answer that SsjjFNSDK.init posts;
		// without this step, answers that are still queued would be missing from the log.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		// Example: if 3 lines were seen for the tag and 5 are logged now, the lines at indexes 3
		// and 4 are returned and 5 is recorded.
		int seen = linesSeen.getOrDefault(tag, 0);
		linesSeen.put(tag, lines.size());
		return lines.subList(seen, lines.size());
	}

	/** What came back to the game's script. */
	private static List<String> script() {
		return logged("evalString");
	}

	private static List<String> sdkCalls() {
		return logged("SsjjFNSDK");
	}

	private static void support(String... names) {
		// Replaces the whole set, so support() with no names leaves the channel supporting
		// nothing.
		SsjjFNSDK.supportedNames.clear();
		Collections.addAll(SsjjFNSDK.supportedNames, names);
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs the main looper after the press, so anything the button's listener posted has
		// happened before the next look at the log.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startInitsTheSdkAndReplaysALoginAskedForEarlier() {
		// @Before has already run init, so the flag is cleared and create() alone starts a second
		// init whose answer stays queued until script() runs the looper.
		FengniaoSdkManager.isInit = false;
		Robolectric.buildActivity(AppActivity.class).create();
		assertFalse(FengniaoSdkManager.inited());
		// Two logins asked before init has answered are expected to produce just one login
		// callback once the looper runs.
		FengniaoSdkManager.login();
		FengniaoSdkManager.login();
		assertEquals(List.of("sdkManager.loginCallBack" + ANNA_LOGIN), script());
		assertTrue(FengniaoSdkManager.inited());
	}

	@Test
	public void loginSendsTheAccountOrAFailure() {
		FengniaoSdkManager.login();
		SsjjFNSDK.account = null;
		// With no account, the SDK calls onLoginCancel; the bridge is expected to answer loginFail
		// with code 18.
		FengniaoSdkManager.login();
		assertEquals(List.of("sdkManager.loginCallBack" + ANNA_LOGIN, "sdkManager.loginFail(18);"), script());
	}

	@Test
	public void logoutPrefersTheSdkLogoutThenTheSwitch() {
		// With func_logout, the SDK logout answers. With only func_switchUser, the switch answers
		// instead. With neither, the script still gets logoutCallBack.
		support("func_logout", "func_switchUser");
		FengniaoSdkManager.logout();
		support("func_switchUser");
		FengniaoSdkManager.logout();
		support();
		FengniaoSdkManager.logout();
		assertEquals(List.of("sdkManager.logoutCallBack();", "onSwitchUser" + ANNA_LOGIN,
				"sdkManager.logoutCallBack();"), script());
	}

	@Test
	public void switchUserPrefersTheSwitchThenTheSdkLogout() {
		support("func_logout", "func_switchUser");
		FengniaoSdkManager.switchUser();
		support("func_logout");
		FengniaoSdkManager.switchUser();
		assertEquals(List.of("onSwitchUser" + ANNA_LOGIN, "sdkManager.logoutCallBack();"), script());
	}

	@Test
	public void forcedUpdateBlocksLoginOrExits() {
		// With no pending update, the SDK answers onNotNewVersion, no dialog appears, and login
		// goes through. After the negative button the game is ended. After the positive button a
		// later login sends nothing to the script.
		FengniaoSdkManager.checkupdate();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		FengniaoSdkManager.login();
		assertEquals(List.of("sdkManager.loginCallBack" + ANNA_LOGIN), script());

		SsjjFNSDK.forceUpdatePending = true;
		FengniaoSdkManager.checkupdate();
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(List.of("cc.director.end();"), script());

		FengniaoSdkManager.checkupdate();
		click(AlertDialog.BUTTON_POSITIVE);
		FengniaoSdkManager.login();
		assertEquals(List.of(), script());
	}

	@Test
	public void rechargeAnswersAndPayReportsTheProductOnce() {
		// The server set here is expected in the pay report. The logLoginFinish line in the check
		// below comes from this setUid, because the SDK log is not read until then.
		FengniaoSdkManager.setUid("u7");
		FengniaoSdkManager.setServer("s3", "Three");
		support("func_logPayFinish");
		// Arguments map to the logged product fields in SsjjFNSDK.invoke's order: price 60, coin
		// name "coin", callback info "A1", product "p1", role name "Role", role id "r9", level
		// "12", product name "Gem".
		FengniaoSdkManager.recharge(60, "A1", "coin", "p1", "Role", "r9", "12", "Gem");
		SsjjFNSDK.paid = true;
		FengniaoSdkManager.recharge(60, "A1", "coin", "p1", "Role", "r9", "12", "Gem");
		// An unpaid charge answers the order with code 500 and the SDK's message "unpaid". A paid
		// one answers with the order alone.
		assertEquals(List.of("sdkManager.rechargeCallback(\"A1\",500,\"unpaid\");",
				"sdkManager.rechargeCallback(\"A1\");"), script());

		// Both calls use the same amounts, yet only one func_logPayFinish line is expected, so the
		// product from the last recharge is reported just once.
		FengniaoSdkManager.pay(60, 60);
		FengniaoSdkManager.pay(60, 60);
		assertEquals(List.of("logLoginFinish [u7]", "func_logPayFinish [u7, s3, 60, coin, A1, p1, Gem, r9, Role, 12]"), sdkCalls());
	}

	@Test
	public void quitAsksWithTheBridgeDialogOrThePlatformOne() {
		// Each quit first tells the script pressBackButton(). The positive button then ends the
		// game, and the negative one cancels the back press.
		FengniaoSdkManager.quit();
		click(AlertDialog.BUTTON_POSITIVE);
		FengniaoSdkManager.quit();
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(List.of("pressBackButton();", "cc.director.end();", "pressBackButton();",
				"cancelPressBackButton();"), script());

		// With the platform exit dialog supported, the SDK's own dialog is shown, and the script
		// is expected to receive the same four lines.
		support("func_showPlatformExitDialog");
		FengniaoSdkManager.quit();
		assertEquals("平台提示：确定离开游戏吗？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		click(AlertDialog.BUTTON_POSITIVE);
		FengniaoSdkManager.quit();
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(List.of("pressBackButton();", "cc.director.end();", "pressBackButton();",
				"cancelPressBackButton();"), script());
	}

	@Test
	public void playerAndServerReportsCarryTheStoredServer() {
		FengniaoSdkManager.setUid("u7");
		// Before setGameUserInfo is supported, setServer reports nothing. Afterwards it sends only
		// serverName, and later reports carry the server that was set last.
		FengniaoSdkManager.setServer("s2", "Two");
		support("setGameUserInfo");
		FengniaoSdkManager.setServer("s3", "Three");
		FengniaoSdkManager.loginServer("12", "Anna");
		FengniaoSdkManager.createRole("r9", "Role");
		FengniaoSdkManager.enterGame("r9", "Role", "12");
		FengniaoSdkManager.levelUp("13");
		FengniaoSdkManager.setOauthData("oauth text");
		assertEquals(List.of("logLoginFinish [u7]", "setGameUserInfo [{serverName=Three}]",
				"logSelectServer [12, Anna, s3]", "logCreateRole [r9, Role, s3, Three]",
				"logEnterGame [r9, Role, 12, s3, Three]", "logRoleLevel [13, s3]",
				"setOauthData [oauth text]"), sdkCalls());
		assertEquals("u7", FengniaoSdkManager.getUid());
	}

	@Test
	public void reportViolationIsSentOnlyWhenSupported() {
		// Unsupported, nothing reaches the SDK. Supported, the parameters include g_sid, g_cname
		// and contact as empty values, in the order shown.
		FengniaoSdkManager.reportViolation("u1", "t2", "r3", "Role", "Guild", "cheating");
		assertEquals(List.of(), sdkCalls());
		support("4399hz_reportViolation");
		FengniaoSdkManager.reportViolation("u1", "t2", "r3", "Role", "Guild", "cheating");
		assertEquals(List.of("4399hz_reportViolation [{g_uid=u1, g_tid=t2, g_sid=, g_rid=r3, "
				+ "g_content=cheating, g_role=Role, g_gname=Guild, g_cname=, contact=}]"), sdkCalls());
	}

	@Test
	public void getMetaKeyAnswersOnlyAKeyThatIsThere() {
		Bundle metaData = new Bundle();
		metaData.putString("CHANNEL", "c42");
		// Gives the installed package meta-data. FNSDK's getMetaData reads it through the package
		// manager and fails with code -1 for a key that is absent, which is expected to send
		// nothing.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData = metaData;
		FengniaoSdkManager.getMetaKey("CHANNEL", "onMeta");
		FengniaoSdkManager.getMetaKey("MISSING", "onMeta");
		assertEquals(List.of("onMeta(\"c42\");"), script());
	}

	@Test
	public void vivoGameCenterLaunchIsToldAndTheCenterOpened() {
		FengniaoSdkManager.checkIsFormVivoGame("onVivo");
		assertEquals(List.of("onVivo(\"0\");"), script());
		// Relaunching runs init again, so FNSDK reads the intent of the new activity, which
		// carries the extra. launch() also resets the log, so only the new answer is seen.
		launch(Robolectric.buildActivity(AppActivity.class,
				new Intent().putExtra("isFromGameCenter", true)));
		FengniaoSdkManager.checkIsFormVivoGame("onVivo");
		assertEquals(List.of("onVivo(\"1\");"), script());
		FengniaoSdkManager.gotoVivoGameCenter();
		assertEquals(List.of("vivo_gotoVivoGameCenter [null]"), sdkCalls());
	}

	@Test
	public void customEventSendsItsDataOnlyForCustom() {
		// For "custom", the JSON data becomes the parameters after isPlayerGuide=true, and a
		// non-JSON text leaves just that flag. Any other event name passes its raw text unchanged.
		FengniaoSdkManager.customEvent("custom", "raw", "{\"step\":\"3\"}");
		FengniaoSdkManager.customEvent("level", "raw", "{\"step\":\"3\"}");
		FengniaoSdkManager.customEvent("custom", "raw", "{step");
		FengniaoSdkManager.customEvent("custom", "raw", "{\"step\":3,\"done\":true}");
		assertEquals(List.of("onXmStatEvent [custom, {isPlayerGuide=true, step=3}]",
				"onXmStatEvent [level, raw]", "onXmStatEvent [custom, {isPlayerGuide=true}]",
				"onXmStatEvent [custom, {isPlayerGuide=true, step=3, done=true}]"), sdkCalls());
	}

	@Test
	public void getBasicAnswersTheInstallIdOrNothing() {
		// installId stores a UUID in the app's preferences the first time, so both calls answer
		// the same 36-character id. A key other than vid answers nothing.
		FengniaoSdkManager.getBasic("vid", "c1");
		FengniaoSdkManager.getBasic("vid", "c1");
		FengniaoSdkManager.getBasic("nothing", "c2");
		List<String> lines = script();
		assertEquals(2, lines.size());
		assertTrue(lines.get(0), lines.get(0).matches("sdkManager\\.getBasicCallBack\\(\"[0-9a-f-]{36}\",\"c1\"\\);"));
		assertEquals(lines.get(0), lines.get(1));
	}

	@Test
	public void supportedApisAreOneAndOthersZero() {
		support("4399hz_bindPhone");
		assertEquals(1, FengniaoSdkManager.sdkIsSurportApi("4399hz_bindPhone"));
		assertEquals(0, FengniaoSdkManager.sdkIsSurportApi("4399hz_startWeibo"));
	}

	@Test
	public void packageSignIsTheUppercaseMd5OfTheFirstSigner() {
		// Expects a 32-character uppercase hex text for the signer of an installed package, and
		// "-1" for a package that is not installed.
		PackageInfo other = new PackageInfo();
		other.packageName = "com.other";
		other.signingInfo = new SigningInfo();
		shadowOf(other.signingInfo).setSignatures(new Signature[] {new Signature(new byte[] {1, 2, 3, 4})});
		shadowOf(activity.getPackageManager()).installPackage(other);
		assertEquals("08D6C05A21512A79A1DFEB9D2A8F262F", FengniaoSdkManager.getPackageSign("com.other"));
		assertEquals("-1", FengniaoSdkManager.getPackageSign("com.unknown"));
	}

	@Test
	public void bindPhoneBindsTheSignedInAccountForLaterLogins() {
		support("4399hz_bindPhone", "4399hz_checkBindPhoneState");
		// Nobody is signed in yet, so SsjjFNSpecial answers code 1, which is expected to reach the
		// script as bindPhoneCall(3).
		FengniaoSdkManager.bindPhone(4);
		assertEquals(List.of("sdkManager.bindPhoneCall(3);"), script());
		FengniaoSdkManager.login();
		assertFalse(FengniaoSdkManager.checkBindPhone());
		FengniaoSdkManager.bindPhone(4);
		assertEquals(List.of("sdkManager.loginCallBack" + ANNA_LOGIN, "sdkManager.bindPhoneCall(0);"), script());
		assertTrue(FengniaoSdkManager.checkBindPhone());

		// SsjjFNSpecial keeps bound accounts in a HashSet, and SsjjFNUser does not override
		// equals, so lookups go by identity. The fresh account from @Before keeps earlier tests'
		// bindings out.
		FengniaoSdkManager.login();
		assertTrue(FengniaoSdkManager.checkBindPhone());
		support("4399hz_checkBindPhoneState");
		// After the new login, with only the state check supported, bindPhone is expected to send
		// nothing further to the script.
		FengniaoSdkManager.bindPhone(4);
		assertEquals(List.of("sdkManager.loginCallBack" + ANNA_LOGIN), script());
	}

	@Test
	public void weiboAndWechatAnswerTheirIds() {
		support("4399hz_startWeibo", "4399hz_startWechat");
		FengniaoSdkManager.gotoWeibo(5, "w1");
		FengniaoSdkManager.gotoWeiXinGongZhongHao(6, "g1");
		assertEquals(List.of("sdkManager.callJavaCallBack(5,0);", "sdkManager.callJavaCallBack(6,0);"), script());
	}

	@Test
	public void shareGoesToOneTargetOrAList() {
		// A single target is answered 1 when it is in shareTargets and -1 otherwise. The bracketed
		// list form is also expected to answer 1, and getShareList joins the targets with ", ".
		SsjjFNSDK.shareTargets.addAll(List.of("Facebook", "Line"));
		FengniaoSdkManager.setUid("u7");
		FengniaoSdkManager.setServer("s3", "Three");
		FengniaoSdkManager.setShareInfo(3, "Title", "Desc", "https://a.b/c", "/thumb.png", "", "");
		FengniaoSdkManager.setShareRoleInfo("r9", "Role", "main", "win", "pvp");
		FengniaoSdkManager.shareToSdk("Facebook", 8);
		assertEquals("{title=Title, desc=Desc, link=https://a.b/c, thumbPath=/thumb.png, shareType=link, "
				+ "uid=u7, roleId=r9, roleName=Role, serverId=s3, shareScene=main, action=win, fightmode=pvp, "
				+ "shareTo=Facebook}", FengniaoSdkManager.instance.shareitem.toString());
		FengniaoSdkManager.shareToSdk("[Facebook][Line]", 8);
		FengniaoSdkManager.shareToSdk("Twitter", 8);
		assertEquals(List.of("sdkManager.callJavaCallBack(8,1);", "sdkManager.callJavaCallBack(8,1);",
				"sdkManager.callJavaCallBack(8,-1);"), script());
		assertEquals("Facebook, Line", FengniaoSdkManager.getShareList());

		// Share type 6 is expected to fill link and kakaoButtonLink with the same fixed link, even
		// though the call passes an empty link.
		FengniaoSdkManager.setShareInfo(6, "T", "D", "/img.png", "", "Open", "");
		assertEquals("https://developers.kakao.com", FengniaoSdkManager.instance.shareitem.get("link"));
		assertEquals("https://developers.kakao.com", FengniaoSdkManager.instance.shareitem.get("kakaoButtonLink"));
	}

	@Test
	public void savePictureCropsAndScales() throws IOException {
		File input = new File(activity.getCacheDir(), "in.png");
		File output = new File(activity.getCacheDir(), "out.png");
		try (FileOutputStream out = new FileOutputStream(input)) {
			// Example crop: 40x20 at aspect 1:1 gives width min(40, 20·1/1)=20 and height min(20,
			// 20·1/1)=20, cut at x=(40−20)/2=10, y=0, and then scaled to 10x10.
			Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		FengniaoSdkManager.savePicture(input.getPath(), output.getPath(), "1", "1", "10", "10", 9);
		// The input is not a file, so cropImage throws IOException before it reads the empty
		// sizes, and the script gets -1.
		FengniaoSdkManager.savePicture(input.getPath() + ".missing", output.getPath(), "", "", "", "", 9);
		assertEquals(List.of("sdkManager.callJavaCallBack(9,1," + JSONObject.quote(output.getPath()) + ");",
				"sdkManager.callJavaCallBack(9,-1);"), script());
		Bitmap written = BitmapFactory.decodeFile(output.getPath());
		assertEquals(10, written.getWidth());
		assertEquals(10, written.getHeight());
	}

	@Test
	public void savePictureToDCIMWritesTheDecodedBytes() throws IOException, JSONException {
		byte[] bytes = {7, 8, 9, 10};
		String data = Base64.encodeToString(bytes, Base64.NO_WRAP);
		File target = new File(activity.getCacheDir(), "saved.png");
		FengniaoSdkManager.savePictureToDCIM("base64", data, target.getPath(), 10);
		assertEquals(List.of("sdkManager.callJavaCallBack(10,1," + JSONObject.quote(target.getPath()) + ");"), script());
		assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));

		// With an empty path, the bytes go to a new file, and the answer carries that generated
		// path.
		FengniaoSdkManager.savePictureToDCIM("base64", data, "", 10);
		String line = script().get(0);
		// JSONObject.quote may escape characters in the path, so the quoted text is wrapped in
		// brackets and parsed as a JSON array to get the path back unescaped.
		String path = new JSONArray("[" + line.substring(line.indexOf('"'), line.lastIndexOf('"') + 1) + "]").getString(0);
		assertArrayEquals(bytes, Files.readAllBytes(new File(path).toPath()));
	}

	@Test
	public void tapTapCallsAnswerTheirIds() {
		// Empty arguments are expected to be left out of the logged parameters, and each of these
		// store calls answers its id with 1.
		FengniaoSdkManager.shareToTapTap("Title", "", "h1", "", "https://img", 11);
		FengniaoSdkManager.goToTapTapActivity("https://act", 12);
		FengniaoSdkManager.goToTapTapReview(13);
		assertEquals(List.of("taptap_share [{title=Title, hashtagIds=h1, imageUrl=https://img}]",
				"taptap_jumpToActivity [{url=https://act}]", "taptap_openReview [{}]"), sdkCalls());
		assertEquals(List.of("sdkManager.callJavaCallBack(11,1);", "sdkManager.callJavaCallBack(12,1);",
				"sdkManager.callJavaCallBack(13,1);"), script());
	}
}
