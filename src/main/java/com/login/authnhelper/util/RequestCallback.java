/*
 * Receives a finished request's result code, description and JSON body.
 */
package com.login.authnhelper.util;

import org.json.JSONObject;

public interface RequestCallback {
	void onRequestComplete(String resultCode, String resultDesc, JSONObject resultJson);
}
