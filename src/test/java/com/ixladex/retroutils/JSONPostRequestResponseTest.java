/*
 * Checks how JSONPostRequestResponse turns each response into listener calls, recording in heard
 * what SuccessResponse or ErrorResponse received so that a single string describes the outcome.
 * The object helper registers three routes on the test server, but only on its first call because
 * of the static routes flag. It then sends a GET to the given path and waits until a listener has
 * written something. shapes/{body} answers 200 with the JSON taken from its own path, failed
 * answers 409 with a message, and broken answers 500 with an empty object.
 */
package com.ixladex.retroutils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixladex.R;
import com.ixladex.StandInTest;
import com.ixladex.interfaces.IParseArrayListener;
import com.ixladex.interfaces.IParseObjectListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import standin.StandInServer;

/**
 * The body shapes JSONPostRequestResponse hands on, each answered by a route of the stand-in.
 */
public class JSONPostRequestResponseTest extends StandInTest {
    private static boolean routes;
    /**
     * Holds the outcome of one call; it is reset before each call so that the wait sees only new
     * output.
     */
    private final StringBuilder heard = new StringBuilder();

    private final IParseObjectListener objectListener = new IParseObjectListener() {
        @Override
        public void SuccessResponse(JSONObject response, String from) {
            // Records the id from the data object, or "null" when no object is handed on, followed
            // by the from text, which carries the body's message.
            heard.append("ok ").append(response == null ? "null" : response.optString("id")).append(" '").append(from).append("'");
        }

        @Override
        public void ErrorResponse(String errorMessage) {
            heard.append("error ").append(errorMessage);
        }
    };

    private String object(Context context, String shape) {
        heard.setLength(0);
        if (!routes) {
            routes = true;
            // The path segment is parsed as JSON and sent back as the body, so each call picks its
            // shape through the URL.
            server.get("shapes/{body}", req -> StandInServer.Reply.json(200, JsonParser.parseString(req.path("body"))));
            server.get("failed", req -> StandInServer.error(409, "Already booked."));
            server.get("broken", req -> StandInServer.Reply.json(500, JsonParser.parseString("{}")));
        }
        // getGarbageMarker serves here only as a GET to a full URL.
        new JSONPostRequestResponse(context).getResponseObject(
                APIClient1.getClient().create(APIInterface1.class).getGarbageMarker(server.url() + shape), objectListener);
        waitUntil(() -> heard.length() > 0);
        return heard.toString();
    }

    @Test
    public void bodyShapes() {
        JsonObject both = new JsonObject();
        both.addProperty("message", "Found.");
        JsonObject data = new JsonObject();
        data.addProperty("id", "7");
        both.add("data", data);
        // With both keys present, the id 7 and the message "Found." are handed on.
        assertEquals("ok 7 'Found.'", object(app, "shapes/" + both));
        // Without data the object is null, but the message is still passed.
        assertEquals("ok null 'Saved.'", object(app, "shapes/{\"message\":\"Saved.\"}"));
        // Without a message the from text is empty.
        assertEquals("ok 7 ''", object(app, "shapes/{\"data\":{\"id\":\"7\"}}"));
        assertEquals("ok null ''", object(app, "shapes/{}"));
        // A non-2xx body's message becomes the error text.
        assertEquals("error Already booked.", object(app, "failed"));
        // an error body with no "message" still reaches the caller
        assertEquals("error Internal Server Error", object(app, "broken"));

        // an array call whose body has no "data"
        heard.setLength(0);
        new JSONPostRequestResponse(app).getResponseArray(
                APIClient1.getClient().create(APIInterface1.class).getGarbageMarker(server.url() + "shapes/{\"message\":\"None.\"}"),
                new IParseArrayListener() {
                    @Override
                    public void SuccessResponse(JSONArray response, String from) {
                        heard.append("ok");
                    }

                    @Override
                    public void ErrorResponse(String errorMessage) {
                        heard.append("error");
                    }
                });
        waitUntil(() -> heard.length() > 0);
        // Unlike the object call, a body without a data array is reported as an error.
        assertEquals("error", heard.toString());
    }

    @Test
    public void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Leaves no active network, so the call stops before any request is sent.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        heard.setLength(0);
        new JSONPostRequestResponse(app).getResponseObject(
                APIClient1.getClient().create(APIInterface1.class).getGarbageMarker(server.url() + "shapes/{}"), objectListener);
        // Asserted without waiting, because the offline error is reported inside getResponseObject
        // itself.
        assertEquals("error " + app.getString(R.string.noInternet), heard.toString());
    }
}
