/*
 * Receives a raw Retrofit response with an OkHttp body, or a failure message.
 */
package com.ixladex.interfaces;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface APICallbackResponse {
    void onResponse(Response<ResponseBody> response);

    void onFailure(String error);
}
