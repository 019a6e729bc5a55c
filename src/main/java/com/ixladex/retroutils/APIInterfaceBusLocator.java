/*
 * Declares the bus-locator Retrofit calls: one geocoding GET whose absolute URL bypasses the base
 * URL, and three POSTs that send a string map as the JSON body and receive typed models through
 * the converter.
 */
package com.ixladex.retroutils;

import com.ixladex.model.BusRouteLatLongToList;
import com.ixladex.model.BusRouteListData;
import com.ixladex.model.BusRouteMapData;
import com.ixladex.model.NearestBusStopResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface APIInterfaceBusLocator {
    /**
     * An absolute URL in the annotation overrides the base URL. This request therefore goes to the
     * geocoding service, while the relative POST paths below resolve against the base.
     */
    @GET("https://maps.googleapis.com/maps/api/geocode/json")
    Call<BusRouteMapData> getBusRouteLatLong(@QueryMap HashMap<String, String> map);

    @POST("GetAllBusStops")
    Call<BusRouteListData> getBusRouteList(@Body HashMap<String, String> map);

    @POST("GetRoutesAndBuses")
    Call<BusRouteLatLongToList> getBustRouteFromLatLong(@Body HashMap<String, String> map);

    @POST("GetApproachingBuses")
    Call<NearestBusStopResponse> getNearestBusStopList(@Body HashMap<String, String> map);
}
