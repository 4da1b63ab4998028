/*
 * The game's activity: Cocos2d-x runs the game's scripts in it, and onCreate starts the bridge to
 * the SsjjFN SDK.
 */
package org.syvovel.manager;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FengniaoSdkManager.init(this);
	}
}
