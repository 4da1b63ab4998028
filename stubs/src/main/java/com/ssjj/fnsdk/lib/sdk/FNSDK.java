/*
 * Stand-in for the SsjjFN platform SDK, which no registry serves: its lib layer, for sharing,
 * images, the manifest's meta-data, device facts and statistics events. It works on the activity
 * that SsjjFNSDK.init kept. Sharing answers as SsjjFNSDK.shareTargets sets; the images, meta-data
 * and device facts are real; the TapTap store app is not rebuilt: what it is asked is logged, and
 * it answers 1.
 */
package com.ssjj.fnsdk.lib.sdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;

import com.ssjj.fnsdk.core.SsjjFNSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class FNSDK {

	/** getShareToSupportList: the share targets that the channel offers. */
	public static Object invoke(String funcName) {
		return new ArrayList<>(SsjjFNSDK.shareTargets);
	}

	public static void invoke(String funcName, FNParam param, FNBack back) {
		Activity activity = SsjjFNSDK.getInstance().activity;
		FNParam data = new FNParam();
		int code = 1;
		if (funcName.startsWith("taptap_")) {
			SsjjFNSDK.log(funcName, param);
		}
		try {
			switch (funcName) {
				case "shareTo":
					code = SsjjFNSDK.shareTargets.contains(param.get("shareTo")) ? 1 : -1;
					break;
				case "pickImageFromCrop":
					cropImage(param);
					data.put("outputPath", param.get("outputPath"));
					break;
				case "saveImageToLocal":
					data.put("savePath", saveImage(activity, param));
					break;
				case "getMetaData": {
					String key = param.get("key");
					Bundle metaData = activity.getPackageManager().getApplicationInfo(
							activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
					Object value = metaData == null ? null : metaData.get(key);
					if (value == null) {
						code = -1;
					} else {
						data.put(key, String.valueOf(value));
					}
					break;
				}
				case "vivo_getIsFromGameCenter":
					data.put("isFromGameCenter", String.valueOf(
							activity.getIntent().getBooleanExtra("isFromGameCenter", false)));
					break;
				case "xmStat_getBasicInfo":
					data.put("basicInfo", new JSONObject().put("vid", installId(activity))
							.put("model", Build.MODEL).put("os", Build.VERSION.RELEASE).toString());
					break;
			}
		} catch (IOException | IllegalArgumentException | PackageManager.NameNotFoundException
				| JSONException e) {
			back.onBack(-1, e.toString(), data);
			return;
		}
		back.onBack(code, code == 1 ? "succeeded" : "failed", data);
	}

	public static void onXmStatEvent(String eventName, FNParam param) {
		SsjjFNSDK.log("onXmStatEvent", eventName, param);
	}

	public static void onXmStatEvent(String eventName, String param) {
		SsjjFNSDK.log("onXmStatEvent", eventName, param);
	}

	/**
	 * Cuts the largest centred region of aspectW:aspectH when both are given, scales it to
	 * outputW x outputH where given, and writes it to outputPath.
	 */
	private static void cropImage(FNParam param) throws IOException {
		// Robolectric's host decodes even a missing file into a blank image: only a file is read.
		File input = new File(param.get("inputPath"));
		Bitmap image = input.isFile() ? BitmapFactory.decodeFile(input.getPath()) : null;
		if (image == null) {
			throw new IOException("not a readable image: " + param.get("inputPath"));
		}
		int width = image.getWidth();
		int height = image.getHeight();
		if (param.get("aspectW") != null && param.get("aspectH") != null) {
			int aspectW = Integer.parseInt(param.get("aspectW"));
			int aspectH = Integer.parseInt(param.get("aspectH"));
			width = Math.min(width, height * aspectW / aspectH);
			height = Math.min(height, width * aspectH / aspectW);
			image = Bitmap.createBitmap(image, (image.getWidth() - width) / 2,
					(image.getHeight() - height) / 2, width, height);
		}
		int outputW = param.get("outputW") == null ? width : Integer.parseInt(param.get("outputW"));
		int outputH = param.get("outputH") == null ? height : Integer.parseInt(param.get("outputH"));
		image = Bitmap.createScaledBitmap(image, outputW, outputH, true);
		String outputPath = param.get("outputPath");
		Bitmap.CompressFormat format = outputPath.toLowerCase().matches(".*\\.jpe?g")
				? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
		try (OutputStream out = new FileOutputStream(outputPath)) {
			image.compress(format, 100, out);
		}
	}

	/**
	 * Decodes base64 imageData and writes it to savePath, or to a new file in the app's pictures
	 * folder when none is given; returns the path written.
	 */
	private static String saveImage(Activity activity, FNParam param) throws IOException {
		if (!"base64".equals(param.get("dataType"))) {
			throw new IOException("unknown dataType " + param.get("dataType"));
		}
		byte[] bytes = Base64.decode(param.get("imageData"), Base64.DEFAULT);
		String savePath = param.get("savePath");
		if (savePath == null) {
			File folder = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			folder.mkdirs();
			savePath = File.createTempFile("image", ".png", folder).getPath();
		}
		try (OutputStream out = new FileOutputStream(savePath)) {
			out.write(bytes);
		}
		return savePath;
	}

	/** An id made once per install and kept in the app's preferences. */
	private static String installId(Activity activity) {
		SharedPreferences preferences = activity.getSharedPreferences("fnsdk", Activity.MODE_PRIVATE);
		String vid = preferences.getString("vid", null);
		if (vid == null) {
			vid = UUID.randomUUID().toString();
			preferences.edit().putString("vid", vid).apply();
		}
		return vid;
	}
}
