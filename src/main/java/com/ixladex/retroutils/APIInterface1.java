/*
 * Declares a second Retrofit endpoint set in which every call returns a raw ResponseBody. It holds
 * a garbage-marker GET whose full URL is chosen per call, two parameterless GETs, and a multipart
 * POST that sends ten named text fields plus one extra part.
 */
package com.ixladex.retroutils;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface APIInterface1 {

    //Garbage
    @GET
    Call<ResponseBody> getGarbageMarker(@Url String url);

    @GET("get_Who_Is_Sharing")
    Call<ResponseBody> getHappinessMap();

    @GET("get_Category_Share")
    Call<ResponseBody> getHappinessList();

    @Multipart
    @POST("Share_the_Happiness")

    Call<ResponseBody> submitPost(@Part("address") RequestBody address,
                                  @Part("Instructions") RequestBody Instructions,
                                  @Part("latitude") RequestBody latitude,
                                  @Part("longitude") RequestBody longitude,
                                  @Part("type_shared") RequestBody type_shared,
                                  @Part("userAccount") RequestBody userAccount,
                                  @Part("email") RequestBody email,
                                  @Part("mobile") RequestBody mobile,
                                  @Part("pick_time") RequestBody pick_time,
                                  @Part("pick_date") RequestBody pick_date,
                                  @Part MultipartBody.Part part
    );
}
