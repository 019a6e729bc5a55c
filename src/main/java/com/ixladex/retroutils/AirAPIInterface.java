/*
 * Declares the air-quality Retrofit endpoints: a sign-in that posts a string map, plus calls that
 * carry an Authorization value to fetch device areas, the latest dashboard data for one id, and
 * further AQI data. The AQI data is left as a raw body while the rest use converter-built models.
 */
package com.ixladex.retroutils;

import com.google.gson.JsonArray;
import com.ixladex.model.AirAreaResponse;
import com.ixladex.model.AirDashboardResponse;
import com.ixladex.model.AirSignInResponse;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * getArea posts a JsonArray, so its request body is a JSON array, not an object. getDashboardData
 * puts the id into the path, so a value containing a slash is percent-encoded by Retrofit.
 */
public interface AirAPIInterface {

    //uses AirSignInResponse
    @POST("no-auth")
    Call<AirSignInResponse> airSignIn(@Body HashMap<String, String> map);

    //uses ResponseBody
    @GET("dashboard/aqi")
    Call<ResponseBody> getMoreData(@Header("Authorization") String token, @QueryMap HashMap<String, String> map);

    //uses AirAreaResponse
    @POST("dashboard/devices")
    Call<AirAreaResponse> getArea(@Header("Authorization") String token, @Body JsonArray jsonObject);

    //uses AirDashboardResponse
    @GET("dashboard/lastData/{id}")
    Call<AirDashboardResponse> getDashboardData(@Header("Authorization") String token, @Path("id") String id);

}
