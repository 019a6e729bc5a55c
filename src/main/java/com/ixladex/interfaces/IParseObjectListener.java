/*
 * Receives a parsed JSON object with its from string, or an error message.
 */
package com.ixladex.interfaces;

import org.json.JSONObject;

public interface IParseObjectListener {
    void SuccessResponse(JSONObject response, String from);
    void ErrorResponse(String errorMessage);
}
