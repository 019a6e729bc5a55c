package com.ixladex.activity.cityatglance;

import android.widget.Toast;

import com.ixladex.activity.PropertyWebViewActivity;
import com.ixladex.interfaces.APICallback;
import com.ixladex.services.CityAtGlanceWebViewService;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "City at a glance": the "title" extra in the toolbar and the page the city API keeps for it
 * (CityAtGlanceWebViewService, data.content as HTML) in the WebView.
 */
public class CityAtGlanceActivity extends PropertyWebViewActivity {

    @Override
    protected void loadPage() {
        CityAtGlanceWebViewService.getCityAtGlanceWebViewService(this, new HashMap<>(), new APICallback() {
            @Override
            public void onResponse(JSONObject jsonObject, String message) {
                if (jsonObject != null) {
                    webView.loadDataWithBaseURL(null, jsonObject.optString("content"), "text/html", "UTF-8", null);
                }
            }

            @Override
            public void onResponse(JSONArray jsonArray, String message) {

            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(CityAtGlanceActivity.this, "" + error, Toast.LENGTH_LONG).show();
            }
        });
    }
}
