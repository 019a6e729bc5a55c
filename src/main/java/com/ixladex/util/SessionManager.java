/*
 * Keeps the citizen session in one preferences file. createLoginSession stores the token, its type
 * and its lifetime and sets the login flag, updateProfile later adds the profile values, and
 * logoutUser wipes all of it. The recent plant and animal searches live in the same file as JSON
 * arrays written with Gson. Each array is read by parsing the whole of it and extended by writing
 * the whole of it back.
 */
package com.ixladex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixladex.model.PlantItemResponse;

import java.util.ArrayList;

/**
 * The citizen's session, kept in SharedPreferences: the token from sign-in, the profile and the
 * recent plant and animal searches.
 */
public class SessionManager {

    /**
     * This file is separate from the admin file even though several key names are equal, so
     * logging the citizen out leaves the admin session untouched.
     */
    private static final String PREF_NAME = "UserSession";
    private static final String KEY_IS_LOGIN = "isLogin";
    private static final String KEY_ACCESS_TOKEN = "accessToken";
    private static final String KEY_TOKEN_TYPE = "tokenType";
    private static final String KEY_EXPIRES_IN = "expiresIn";
    private static final String KEY_FIRST_NAME = "firstName";
    private static final String KEY_LAST_NAME = "lastName";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_IMAGE_URL = "imageUrl";
    private static final String KEY_IS_PROFILE_AVAILABLE = "isProfileAvailable";
    private static final String KEY_REFRESHED_TOKEN = "refreshedToken";
    private static final String KEY_RECENT_PLANTS = "recentPlants";
    private static final String KEY_RECENT_ANIMALS = "recentAnimals";

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Touches only the login keys, so a profile stored earlier stays. expiresIn is kept as text,
     * and a null one as "null".
     */
    public void createLoginSession(String accessToken, String tokenType, Integer expiresIn) {
        pref.edit()
                .putBoolean(KEY_IS_LOGIN, true)
                .putString(KEY_ACCESS_TOKEN, accessToken)
                .putString(KEY_TOKEN_TYPE, tokenType)
                .putString(KEY_EXPIRES_IN, String.valueOf(expiresIn))
                .apply();
    }

    /**
     * Marks the profile as available, so the drawer shows it.
     */
    public void updateProfile(String firstName, String lastName, String phone, String email, String avatarUrl) {
        // Does not set the login flag. The profile flag stays true until logoutUser clears the
        // file.
        pref.edit()
                .putString(KEY_FIRST_NAME, firstName)
                .putString(KEY_LAST_NAME, lastName)
                .putString(KEY_PHONE, phone)
                .putString(KEY_EMAIL, email)
                .putString(KEY_IMAGE_URL, avatarUrl)
                .putBoolean(KEY_IS_PROFILE_AVAILABLE, true)
                .apply();
    }

    public boolean isLogin() {
        return pref.getBoolean(KEY_IS_LOGIN, false);
    }

    /**
     * Clears the whole session, recent searches included.
     */
    public void logoutUser() {
        // After clear, every getter falls back to its default, so isLogin is false and both recent
        // lists read as empty.
        pref.edit().clear().apply();
    }

    public String getAccessToken() {
        return pref.getString(KEY_ACCESS_TOKEN, null);
    }

    public String getTokenType() {
        return pref.getString(KEY_TOKEN_TYPE, null);
    }

    // Names, email and phone are "" when unknown (callers call length() on them).
    public String getFirstName() {
        return valueOf(pref.getString(KEY_FIRST_NAME, ""));
    }

    public String getLastName() {
        return valueOf(pref.getString(KEY_LAST_NAME, ""));
    }

    public String getEmail() {
        return valueOf(pref.getString(KEY_EMAIL, ""));
    }

    public String getPhone() {
        return valueOf(pref.getString(KEY_PHONE, ""));
    }

    /**
     * The avatar URL given to updateProfile; null when none was given.
     */
    public String getImageUrl() {
        return pref.getString(KEY_IMAGE_URL, null);
    }

    public boolean getIsProfileAvailable() {
        return pref.getBoolean(KEY_IS_PROFILE_AVAILABLE, false);
    }

    public String getRefreshedToken() {
        return pref.getString(KEY_REFRESHED_TOKEN, "");
    }

    /**
     * Items come oldest first, in the order added. The list is parsed anew on each call, so
     * changing it does not change what is stored.
     */
    public ArrayList<PlantItemResponse> getArrayList() {
        return getItems(KEY_RECENT_PLANTS);
    }

    /**
     * Adds one plant to the recent searches.
     */
    public void setArrayList(PlantItemResponse plantItemResponse) {
        addItem(KEY_RECENT_PLANTS, plantItemResponse);
    }

    public ArrayList<PlantItemResponse> getArrayListZoo() {
        return getItems(KEY_RECENT_ANIMALS);
    }

    /**
     * Adds one animal to the recent searches.
     */
    public void setArrayListZoo(PlantItemResponse plantItemResponse) {
        addItem(KEY_RECENT_ANIMALS, plantItemResponse);
    }

    private ArrayList<PlantItemResponse> getItems(String key) {
        // The "[]" default makes a never-written key parse to an empty list. Stored text that is
        // not valid JSON makes Gson throw here.
        ArrayList<PlantItemResponse> items = new Gson().fromJson(pref.getString(key, "[]"),
                new TypeToken<ArrayList<PlantItemResponse>>() {
                }.getType());
        // Gson yields null for stored text that is empty or the literal null, so callers still get
        // a list they can add to.
        return items != null ? items : new ArrayList<PlantItemResponse>();
    }

    /**
     * Reads, appends and writes back. With "[]" stored, adding plant A stores [A], and adding B
     * then stores [A, B]. An item already present is appended again, and the list has no cap.
     */
    private void addItem(String key, PlantItemResponse item) {
        ArrayList<PlantItemResponse> items = getItems(key);
        items.add(item);
        pref.edit().putString(key, new Gson().toJson(items)).apply();
    }

    private static String valueOf(String value) {
        return value != null ? value : "";
    }
}
