/*
 * Stores the admin's sign-in result in its own preferences file and reads each value back with a
 * default. The token and its type default to null, the id, names and email to "", and the login
 * flag stays false until createLoginSession runs.
 */
package com.ixladex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The admin's session, kept in SharedPreferences; its token authorises the admin calls
 * (Utils.getAdminHeader).
 */
public class AdminSessionManager {

    /**
     * This file is separate from the citizen session's file, whose keys carry the same names, so
     * the two sessions never overwrite each other.
     */
    private static final String PREF_NAME = "AdminSession";
    private static final String KEY_IS_LOGIN = "isLogin";
    private static final String KEY_ACCESS_TOKEN = "accessToken";
    private static final String KEY_TOKEN_TYPE = "tokenType";
    private static final String KEY_EXPIRES_IN = "expiresIn";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_FIRST_NAME = "firstName";
    private static final String KEY_LAST_NAME = "lastName";
    private static final String KEY_EMAIL = "email";

    private final SharedPreferences pref;

    public AdminSessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The id is kept as text: it is used as a key in the realtime database.
     */
    public void createLoginSession(String accessToken, String tokenType, Integer expiresIn, Object id,
                                   String firstName, String lastName, String email) {
        // One editor applies every value together. apply updates the in-memory values at once, so
        // the getters see them straight after, while the disk write happens in the background.
        pref.edit()
                .putBoolean(KEY_IS_LOGIN, true)
                .putString(KEY_ACCESS_TOKEN, accessToken)
                .putString(KEY_TOKEN_TYPE, tokenType)
                .putString(KEY_EXPIRES_IN, String.valueOf(expiresIn))
                .putString(KEY_USER_ID, String.valueOf(id))
                .putString(KEY_FIRST_NAME, firstName)
                .putString(KEY_LAST_NAME, lastName)
                .putString(KEY_EMAIL, email)
                .apply();
    }

    public boolean isLogin() {
        return pref.getBoolean(KEY_IS_LOGIN, false);
    }

    public String getAccessToken() {
        return pref.getString(KEY_ACCESS_TOKEN, null);
    }

    public String getTokenType() {
        return pref.getString(KEY_TOKEN_TYPE, null);
    }

    public String getUserId() {
        return pref.getString(KEY_USER_ID, "");
    }

    public String getFirstName() {
        return pref.getString(KEY_FIRST_NAME, "");
    }

    public String getLastName() {
        return pref.getString(KEY_LAST_NAME, "");
    }

    public String getEmail() {
        return pref.getString(KEY_EMAIL, "");
    }
}
