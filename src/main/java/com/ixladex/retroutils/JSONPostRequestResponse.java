/*
 * Runs an already-built Retrofit call that returns a raw body and turns its JSON envelope into
 * listener callbacks. getResponseObject passes on the data field as a JSONObject, and
 * getResponseArray passes it as a JSONArray; each also passes the message field or an empty
 * string. Both first check connectivity with the stored Context, then enqueue the call
 * asynchronously, so results arrive later through IParseObjectListener or IParseArrayListener
 * rather than as return values. Error bodies are searched for a message field, a 401 goes to
 * Utils.unAuthoriseUser instead of the listener, and transport failures report the throwable's
 * message.
 */
package com.ixladex.retroutils;

import android.content.Context;

import com.ixladex.R;
import com.ixladex.interfaces.IParseArrayListener;
import com.ixladex.interfaces.IParseObjectListener;
import com.ixladex.util.Utils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JSONPostRequestResponse {
    /**
     * Used for the connectivity check, for looking up the noInternet string and for
     * Utils.unAuthoriseUser on a 401. The reference lives as long as this object.
     */
    private final Context mContext;

    public JSONPostRequestResponse(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * After enqueue the callbacks run asynchronously, delivered on the main thread by Retrofit's
     * default Android executor, so listeners may touch the UI directly. If mCall is null, nothing
     * is sent and no callback fires.
     */
    public void getResponseObject(Call<ResponseBody> mCall, final IParseObjectListener mParseListener) {

        if (Utils.isNetworkAvailable(mContext)) {
            if (mCall != null) {
                mCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // isSuccessful covers status codes 200 to 299. body().string() reads the
                        // whole stream and closes it, so the body can be consumed only once here.
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(response.body().string());
                                // Handles four envelope shapes. With message and data, both are
                                // passed on. Message alone gives null data, data alone gives an
                                // empty message, and neither gives null with an empty message. For
                                // example, {"message":"ok","data":{"id":1}} yields the object
                                // {"id":1} and "ok". A data value that is not an object makes
                                // getJSONObject throw, which lands in the catch below.
                                if (jsonObject1.has("message") && jsonObject1.has("data")) {
                                    mParseListener.SuccessResponse(jsonObject1.getJSONObject("data"), jsonObject1.getString("message"));
                                } else if (jsonObject1.has("message")) {
                                    mParseListener.SuccessResponse(null, jsonObject1.getString("message"));
                                } else if (jsonObject1.has("data")) {
                                    mParseListener.SuccessResponse(jsonObject1.getJSONObject("data"), "");
                                } else {
                                    mParseListener.SuccessResponse(null, "");
                                }
                            } catch (JSONException | IOException e) {
                                // Read or parse failures reach ErrorResponse with the exception
                                // message, which may be null.
                                e.printStackTrace();
                                mParseListener.ErrorResponse(e.getMessage());
                                call.cancel();
                                Utils.printLog("Exception", "==========Exception===isSuccessful=======" + e.getMessage());
                            }
                        } else if (response.code() == 401) {
                            // A 401 goes to Utils.unAuthoriseUser only. The listener gets neither
                            // a success nor an error callback for it.
                            Utils.unAuthoriseUser(mContext);
                        } else {
                            try {
                                // Non-2xx bodies are read from errorBody(). If it is JSON with a
                                // message field, that text is reported; otherwise the HTTP reason
                                // phrase from response.message() is used. For example, a 500 with
                                // {"message":"Server busy"} reports "Server busy". A non-JSON
                                // error body makes the JSONObject constructor throw, which falls
                                // to the generic catch.
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                if (jsonObject.has("message")) {
                                    mParseListener.ErrorResponse(jsonObject.getString("message"));
                                } else {
                                    mParseListener.ErrorResponse(response.message());
                                }
                            } catch (Exception e) {
                                mParseListener.ErrorResponse(e.getMessage());
                                call.cancel();
                                Utils.printLog("Exception", "==========Exception===isError=======" + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        // Reached when no HTTP response was obtained, for example on a connection
                        // or timeout error. The throwable's message is forwarded unchanged.
                        mParseListener.ErrorResponse(throwable.getMessage());
                        call.cancel();
                        Utils.printLog("onFailure", "=======generateOtp=========" + throwable.getMessage());
                    }
                });

            }
        } else {
            // With no network the call is never enqueued, and the listener, if present, is told at
            // once with the noInternet string.
            if (mParseListener != null) {
                mParseListener.ErrorResponse(mContext.getString(R.string.noInternet));
            }
        }
    }

    /**
     * Same flow as getResponseObject, but data must be a JSON array and is read whether or not a
     * message is present.
     */
    public void getResponseArray(Call<ResponseBody> mCall, final IParseArrayListener mParseListener) {

        if (Utils.isNetworkAvailable(mContext)) {
            if (mCall != null) {
                mCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(response.body().string());
                                // If data is missing or is not an array, getJSONArray throws
                                // JSONException and the listener gets ErrorResponse instead of
                                // success. For example, {"message":"none"} alone reports an error,
                                // not an empty list.
                                if (jsonObject1.has("message") && jsonObject1.has("data")) {
                                    mParseListener.SuccessResponse(jsonObject1.getJSONArray("data"), jsonObject1.getString("message"));
                                } else {
                                    mParseListener.SuccessResponse(jsonObject1.getJSONArray("data"), "");
                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                                mParseListener.ErrorResponse(e.getMessage());
                                call.cancel();
                                Utils.printLog("Exception", "==========Exception===isSuccessful=======" + e.getMessage());
                            }
                        } else if (response.code() == 401) {
                            // As in getResponseObject, a 401 triggers Utils.unAuthoriseUser and no
                            // listener callback.
                            Utils.unAuthoriseUser(mContext);
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                if (jsonObject.has("message")) {
                                    mParseListener.ErrorResponse(jsonObject.getString("message"));
                                } else {
                                    mParseListener.ErrorResponse(response.message());
                                }
                            } catch (Exception e) {
                                mParseListener.ErrorResponse(e.getMessage());
                                call.cancel();
                                Utils.printLog("Exception", "==========Exception===isError=======" + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        mParseListener.ErrorResponse(throwable.getMessage());
                        call.cancel();
                        Utils.printLog("onFailure", "=======generateOtp=========" + throwable.getMessage());
                    }
                });

            }
        } else {
            // Only this offline branch passes over a missing listener. The enqueued callbacks
            // above call the listener directly.
            if (mParseListener != null) {
                mParseListener.ErrorResponse(mContext.getString(R.string.noInternet));
            }
        }
    }

}
