/*
 * Declares the Retrofit endpoints for the main backend. Each method pairs an HTTP verb with a
 * path, resolved against the base URL of whichever Retrofit instance builds the interface, and
 * returns a Call that the caller executes or enqueues. Most methods return Call<ResponseBody>, so
 * the raw JSON can be handed to JSONPostRequestResponse, which reads its message and data fields.
 * Only the OTP and weather calls rely on a converter to produce typed models. Authenticated
 * endpoints take the Authorization value as an explicit argument, so each caller must pass the
 * token itself.
 */
package com.ixladex.retroutils;

import com.google.gson.JsonObject;
import com.ixladex.model.GenerateOtpResponse;
import com.ixladex.model.NewWeatherResponse;
import com.ixladex.model.WeatherForcast;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Paths under m/ and adm/ share one base URL, so changing the base moves both groups together. A
 * path written with a leading slash would instead resolve from the host root and drop any path
 * segment of the base URL.
 */
public interface APIInterface {


    //Without response model
    @POST("m/account/token")
    Call<ResponseBody> signIn(@Body HashMap<String, String> body);

    //Without response model
    @POST("adm/accounts/login")
    Call<ResponseBody> adminSignIn(@Body HashMap<String, String> body);

    /**
     * Takes no arguments and sends no Authorization header. A Retrofit Call can run only once, so
     * a retry needs a new Call from this method or a clone() of the old one.
     */
    @GET("m/air/devices")
    Call<ResponseBody> getArea();

    //Without response model
    @GET("m/air/devices/{deviceId}")
    Call<ResponseBody> getDashboardData(@Path("deviceId") String deviceId);

    /**
     * The body map is written by the converter registered on the Retrofit instance, and the reply
     * is converted into GenerateOtpResponse instead of staying raw. Because of that, this call
     * cannot be passed to JSONPostRequestResponse, which accepts only Call<ResponseBody>.
     */
    @POST("m/account/otp-code")
    Call<GenerateOtpResponse> generateOtp(@Body HashMap<String, String> body);

    /**
     * Plain GET with no parameters. The list endpoints after it take a QueryMap, which turns each
     * entry into one query parameter: a map holding k1=v1 and k2=v2 yields ?k1=v1&k2=v2, in
     * HashMap iteration order. Retrofit throws if a key or value is null.
     */
    @GET("m/message-crawlers")
    Call<ResponseBody> getMessageCrawlers();

    //All the standardized APIs
    //Without response model
    @GET("m/events")
    Call<ResponseBody> getEventList(@QueryMap HashMap<String, String> map);

    //Without response model
    @GET("m/events/{id}")
    Call<ResponseBody> getEventDetail(@Path("id") String id);

    //Heritage

    //Without response model
    @GET("m/heritages")
    Call<ResponseBody> getHeritagesList(@QueryMap HashMap<String, String> map);

    //Without response model
    @GET("m/heritages/{id}")
    Call<ResponseBody> getHeritagesGallery(@Path("id") String id);

    //Garden

    //Without response model
    @GET("m/botanies")
    Call<ResponseBody> getPlantGridList(@QueryMap HashMap<String, String> map);

    //Without response model
    @GET("m/botanies/{id}")
    Call<ResponseBody> getPlantDetail(@Path("id") String id);

    //Without response model
    @GET("m/botanies/map")
    Call<ResponseBody> getPlantOnMap(@QueryMap HashMap<String, String> map);

    //Zoo

    //Without response model
    @GET("m/animals")
    Call<ResponseBody> getZooGridList(@QueryMap HashMap<String, String> map);

    //Without response model
    @GET("m/animals/{id}")
    Call<ResponseBody> getZooDetail(@Path("id") String id);

    //Without response model
    @GET("m/animals/map")
    Call<ResponseBody> getZooOnMap(@QueryMap HashMap<String, String> map);

    //Without response model
    @GET("m/beacons/{id}")
    Call<ResponseBody> getBeaconDetail(@Path("id") String id);


    //Without response model
    @GET("m/announcements")
    Call<ResponseBody> getAnnouncementFeed(@Header("Authorization") String token, @QueryMap HashMap<String, String> map);

    //Without response model
    @POST("m/announcements/{id}/like/{status}")
    Call<ResponseBody> getLiked(@Path("id") String id, @Path("status") String status, @Header("Authorization") String token);

    //Weather
    @GET
    Call<WeatherForcast> getForcast(@Url String url);

    @GET
    Call<NewWeatherResponse> getWeather(@Url String url);

    //Grievance
    //Without response model
    @POST("m/complaints")
    Call<ResponseBody> submitGrievances(@Header("Authorization") String token, @Body JsonObject jsonObject);

    //Without response model
    @GET("m/complaints")
    Call<ResponseBody> getGrievancesSearch(@Header("Authorization") String token, @QueryMap HashMap<String, String> map);

    //Without response model
    @GET("m/complaints/categories")
    Call<ResponseBody> getGrievanceCategory(@Header("Authorization") String token);

    //Without response model
    @GET("m/complaints/categories/{id}/types")
    Call<ResponseBody> getGrievanceType(@Header("Authorization") String token, @Path("id") String id);

    //Without response model
    @GET("m/complaints/types/{id}/department")
    Call<ResponseBody> getDeptFromType(@Header("Authorization") String token, @Path("id") String id);

    //Without response model
    @GET("m/complaints/areas")
    Call<ResponseBody> getAreas(@Header("Authorization") String token, @QueryMap HashMap<String, String> map);

    //Without response model
    @GET("m/complaints/areas/{id}/ward-eleward")
    Call<ResponseBody> getEleWardFromArea(@Header("Authorization") String token, @Path("id") String id);

    //Without response model
    @GET("m/complaints/wards/{id}/areas-ele-wards")
    Call<ResponseBody> getEleWardFromWard(@Header("Authorization") String token, @Path("id") String id);

    //E Jansuvidha
    //Without response model
    @GET("m/online-services")
    Call<ResponseBody> getTaxOnlineServices(@Query("cat") String cat, @Header("Authorization") String key);

    //Digital Library
    //Without response model
    @GET("m/digital-libraries")
    Call<ResponseBody> getLibraryService();

    //City Infos
    //Without response model
    @GET("m/city-infos")
    Call<ResponseBody> getCityInfoServices();

    //Emergency
    //Without response model
    @GET("m/emergency-contacts")
    Call<ResponseBody> getEmergencyContactsService();

    //Without response model
    @GET("m/gps-locators/map")
    Call<ResponseBody> getPublicToiletMarker(@QueryMap HashMap<String, String> map);

    //Without response model
    @GET("m/gps-locators/dustbins/map")
    Call<ResponseBody> getDustbinMarker(@QueryMap HashMap<String, String> map);

    //Without response model
    @GET("m/account/settings/emergency-contacts")
    Call<ResponseBody> getEmergencyAccountContactsService(@Header("Authorization") String token);

    //Without response model
    @POST("m/account/settings/emergency-contacts")
    Call<ResponseBody> getEmergencyAddContactService(@HeaderMap HashMap<String, String> headerMap, @Body JsonObject jsonObject);

    @POST("m/polls/answer")
    Call<ResponseBody> getPollAnswer(@HeaderMap HashMap<String, String> headerMap, @Body JsonObject jsonObject);

    //Without response model
    @GET("m/polls")
    Call<ResponseBody> getPoll(@Header("Authorization") String token, @QueryMap HashMap<String, String> map);

    //Crowd Sourcing
    //Without response model
    @GET("m/crowd-sourcings/status")
    Call<ResponseBody> getCrowdSourcingStatus(@Header("Authorization") String token);

    //Without response model
    @GET("m/crowd-sourcings/types")
    Call<ResponseBody> getCrowdSourcingFilterType(@Header("Authorization") String token);

    //Without response model
    @GET("m/crowd-sourcings/map")
    Call<ResponseBody> getCrowdSourcingMarker(@Header("Authorization") String token, @QueryMap HashMap<String, String> map);

    //Without response model
    @GET("m/crowd-sourcings/reported")
    Call<ResponseBody> getCrowdSourcingReported(@Header("Authorization") String token, @QueryMap HashMap<String, String> map);

    //Without response model
    @POST("m/crowd-sourcings/reports")
    Call<ResponseBody> crowdSourcingSendReport(@Header("Authorization") String token, @Body JsonObject jsonObject);

    //Without response model
    @GET("m/crowd-sourcings/{id}")
    Call<ResponseBody> getCrowdSourcingDetails(@Header("Authorization") String token, @Path("id") String id);

    //Senior Citizens
    //Without response model
    @GET("m/account/settings/senior-citizens")
    Call<ResponseBody> getSeniorCitizensData(@Header("Authorization") String token);

    /**
     * The body is a HashMap<String, String>, so every field reaches the server as a JSON string.
     * For example, a count of 5 is sent as "5" rather than as a number.
     */
    @POST("m/account/settings/senior-citizens")
    Call<ResponseBody> seniorCitizensComplaint(@Header("Authorization") String token, @Body HashMap<String, String> map);

    /**
     * Posts under the same emergency-contacts resource with a single Authorization header. Adding
     * a contact above instead supplies its headers through a HeaderMap.
     */
    @POST("m/account/settings/emergency-contacts/send-sos")
    Call<ResponseBody> sendSos(@Header("Authorization") String token, @Body JsonObject json);

    /**
     * Unlike getAreas, this takes no query map, so the ward list is requested with only the
     * Authorization header.
     */
    @GET("m/complaints/wards")
    Call<ResponseBody> getWardList(@Header("Authorization") String token);

    //Without response model
    @GET("m/account/settings/police-stations")
    Call<ResponseBody> getPoliceStationList(@Header("Authorization") String token);
    //VSafal
    //Without response model
    @GET("m/v-safals/labours")
    Call<ResponseBody> getLocationSearchResult(@Header("Authorization") String token, @QueryMap HashMap<String, String> map);

    //Without response model
    @GET("m/v-safals/skills")
    Call<ResponseBody> getSkillList(@Header("Authorization") String token);

    //Without response model
    @GET("m/v-safals/locations")
    Call<ResponseBody> getLocationList(@Header("Authorization") String token);

    //Food Donation
    //Without response model
    @POST("m/food-donations")
    Call<ResponseBody> donateFood(@Header("Authorization") String token, @Body JsonObject jsonObject);

    //Without response model
    @GET("m/food-donations")
    Call<ResponseBody> distributeFood(@Header("Authorization") String token, @QueryMap HashMap<String, String> map);

    //Without response model
    @GET("m/food-donations/{id}")
    Call<ResponseBody> distributeFood(@Header("Authorization") String token, @Path("id") String id);

    //Without response model
    @GET("m/food-donations/{id}/book")
    Call<ResponseBody> donationBook(@Header("Authorization") String token, @Path("id") String id);

    //Without response model
    @GET("m/food-donations/food-categories")
    Call<ResponseBody> foodCategory(@Header("Authorization") String token);

    //Without response model
    @PUT("m/food-donations/{id}")
    Call<ResponseBody> shareFood(@Header("Authorization") String token, @Path("id") String id, @Body JsonObject json);


    //Files

    @Multipart
    @POST("adm/files/media")
    Call<ResponseBody> uploadAdminImage(@Header("Authorization") String token, @Part MultipartBody.Part file, @QueryMap HashMap<String, String> map);

    @Multipart
    @POST("m/files/images")
    Call<ResponseBody> uploadImage(@Header("Authorization") String token, @Part MultipartBody.Part file, @QueryMap HashMap<String, String> map);

    //Without response model
    @GET("m/account/profile")
    Call<ResponseBody> getProfile(@Header("Authorization") String token);

    //Without response model
    @GET("adm/project-tracking/dashboard/projects")
    Call<ResponseBody> getProjects(@Header("Authorization") String token);

    //Without response model
    @GET("m/web-contents/city_at_the_glace")
    Call<ResponseBody> getCityAtGlanceWebView();

    //Without response model
    @PUT("m/account/profile")
    Call<ResponseBody> updateProfile(@Header("Authorization") String token, @Body HashMap<String, String> map);

    //Without response model
    @GET("m/meetings/amenities")
    Call<ResponseBody> getAmenitiesList(@Header("Authorization") String token);

    //Without response model
    @GET("m/meetings/refreshments")
    Call<ResponseBody> getRefreshments(@Header("Authorization") String token);

    //Without response model
    @GET("m/meetings/groups")
    Call<ResponseBody> getGroupList(@Header("Authorization") String token);

    //Without response model
    @GET("m/meetings/rooms")
    Call<ResponseBody> getConferenceRoomList(@Header("Authorization") String token, @QueryMap HashMap<String, String> map);

    //Without response model
    @POST("m/meetings")
    Call<ResponseBody> bookMeetingRoom(@Header("Authorization") String token, @Body JsonObject jsonObject);

    //Without response model
    @POST("adm/events")
    Call<ResponseBody> addEvent(@Header("Authorization") String token, @Body JsonObject jsonObject);

    //Without response model
    @POST("adm/meetings/sms")
    Call<ResponseBody> sendBulkSMS(@Header("Authorization") String token, @Body JsonObject jsonObject);

}
