/*
 * Receives a JSON object or array with a data string, or a failure message.
 */
package com.ixladex.interfaces;

import org.json.JSONArray;
import org.json.JSONObject;

public interface APICallback {
    void onResponse(JSONObject jsonObject, String data);

    void onResponse(JSONArray jsonArray, String data);

    void onFailure(String error);
}
