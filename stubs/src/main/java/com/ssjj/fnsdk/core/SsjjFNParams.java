/*
 * Stand-in for the SsjjFN platform SDK, which no registry serves: named values handed to and back
 * from the SDK.
 */
package com.ssjj.fnsdk.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class SsjjFNParams {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public void put(String key, String value) {
		values.put(key, value);
	}

	public void putObj(String key, Object value) {
		values.put(key, value);
	}

	public Object getObj(String key) {
		return values.get(key);
	}

	/** The value as text, or null when there is none. */
	public String get(String key) {
		Object value = values.get(key);
		return value == null ? null : String.valueOf(value);
	}

	/** The values as the SDK's log lines show them. */
	@Override
	public String toString() {
		return values.toString();
	}
}
