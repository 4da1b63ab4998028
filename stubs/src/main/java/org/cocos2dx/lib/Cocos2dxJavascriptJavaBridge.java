/*
 * Stand-in for the Cocos2d-x engine's JavaScript bridge, which no registry serves. There is no
 * script engine here: each script line is written to the Android log under the tag "evalString",
 * where a run or a test reads what the game's script was told.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
	public static void evalString(String script) {
		Log.i("evalString", script);
	}
}
