/*
 * Receives a parsed JSON array with its from string, or an error message.
 */
package com.ixladex.interfaces;

import org.json.JSONArray;

public interface IParseArrayListener {
    void SuccessResponse(JSONArray response, String from);
    void ErrorResponse(String errorMessage);
}
