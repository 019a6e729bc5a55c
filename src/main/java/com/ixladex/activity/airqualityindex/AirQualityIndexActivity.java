/*
 * Shows air readings for a chosen area: it loads an area list into a spinner, and each selection
 * fetches that area's dashboard readings and then its AQI breakdown. The three network calls run
 * in a fixed chain: getAreaList fills airAreaItemResponseArrayList and selects an item, the
 * spinner listener passes that item's customer id to getDashboardData, and a dashboard reply with
 * parameters triggers getMoreData with the same id. The token from the launching intent goes to
 * every call, and airMoreDataResponse holds the latest breakdown, which a tap on txtMore hands to
 * AirQualityMoreActivity. Each call shows its own non-cancellable progress dialog and passes HTTP
 * 401 to Utils.unAuthoriseUser.
 */
package com.ixladex.activity.airqualityindex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.adapter.AirAreaAdapterOld;
import com.ixladex.model.AirAreaItemResponse;
import com.ixladex.model.AirAreaResponse;
import com.ixladex.model.AirDashboardParameterResponse;
import com.ixladex.model.AirDashboardResponse;
import com.ixladex.model.AirMoreDataFailureResponse;
import com.ixladex.model.AirMoreDataResponse;
import com.ixladex.retroutils.AirAPIClient;
import com.ixladex.retroutils.AirAPIInterface;
import com.ixladex.util.Utils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AirQualityIndexActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout linArea, linContent;

    private TextView txtTitle1, txtValue1, txtTitle2, txtValue2, txtTitle3, txtValue3, txtTitle4, txtValue4, txtMore;

    /**
     * Stays empty when the launching intent has no "token" extra; it is read once in setContent
     * and passed unchanged to all three requests.
     */
    private String token = "";

    private Spinner spArea;
    /**
     * Starts empty and is replaced by the area reply; the spinner adapter and the selection
     * listener both index it by position, so the two must refer to the same list.
     */
    private ArrayList<AirAreaItemResponse> airAreaItemResponseArrayList = new ArrayList<>();

    /**
     * Null until getMoreData parses a successful reply, and reset to null at the start of each
     * dashboard request.
     */
    private AirMoreDataResponse airMoreDataResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_quality_index_old);
        // setContent needs the layout inflated first, because it looks up every view by id.
        setContent();
    }

    private void setContent() {
        setToolbar(true, getResources().getString(R.string.air_quality_index));

        // The token must be read before getAreaList runs at the end of this method, because that
        // call sends it.
        if (getIntent() != null) {
            if (getIntent().hasExtra("token")) {
                token = getIntent().getStringExtra("token");
            }
        }
        Utils.printLog("printLog", "====================" + token);
        linArea = findViewById(R.id.linArea);
        spArea = findViewById(R.id.spArea);
        txtMore = findViewById(R.id.txtMore);
        linContent = findViewById(R.id.linContent);
        linContent = findViewById(R.id.linContent);
        txtTitle1 = findViewById(R.id.txtTitle1);
        txtValue1 = findViewById(R.id.txtValue1);
        txtTitle2 = findViewById(R.id.txtTitle2);
        txtValue2 = findViewById(R.id.txtValue2);
        txtTitle3 = findViewById(R.id.txtTitle3);
        txtValue3 = findViewById(R.id.txtValue3);
        txtTitle4 = findViewById(R.id.txtTitle4);
        txtValue4 = findViewById(R.id.txtValue4);

        txtMore.setOnClickListener(this);

        // Runs once a selection lands on an item of airAreaItemResponseArrayList, including the
        // one getAreaList makes with setSelection; an item with a null or empty customer id only
        // raises a toast, and the previous readings stay on screen.
        spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (airAreaItemResponseArrayList.get(position).getCustId() != null) {
                    if (airAreaItemResponseArrayList.get(position).getCustId().length() != 0) {
                        getDashboardData(token, airAreaItemResponseArrayList.get(position).getCustId());
                    } else {
                        Toast.makeText(AirQualityIndexActivity.this, getString(R.string.no_id_found), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(AirQualityIndexActivity.this, getString(R.string.no_id_found), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Starts the chain; nothing else loads until the area list arrives and the spinner selects
        // an item.
        getAreaList(token);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtMore:
                Intent i = new Intent(AirQualityIndexActivity.this, AirQualityMoreActivity.class);
                // May be null if no breakdown has loaded for the current area;
                // AirQualityMoreActivity then reads a null extra and leaves its rows unfilled.
                i.putExtra("data", airMoreDataResponse);
                startActivity(i);
                break;
        }
    }


    /**
     * Fetches temperature and humidity for the customer id and, when the reply has at least one
     * parameter, chains to getMoreData with the same token and id. A null body, null list or empty
     * list hides linContent and shows a toast; a non-2xx reply other than 401 is dropped without a
     * message, and a network failure only logs.
     */
    private void getDashboardData(String token, String id) {
        final ProgressDialog pd = new ProgressDialog(AirQualityIndexActivity.this);
        pd.setMessage("Please wait");
        pd.setCancelable(false);
        // Not cancellable, so the user cannot act until onResponse or onFailure dismisses it.
        pd.show();

        // Drop the previous area's AQI data so neither the cards nor txtMore show it for this id.
        airMoreDataResponse = null;
        txtValue3.setText("");
        txtValue4.setText("");

        AirAPIInterface airAPIInterface = AirAPIClient.getClient().create(AirAPIInterface.class);
        Call<AirDashboardResponse> call = airAPIInterface.getDashboardData(token, id);
        call.enqueue(new Callback<AirDashboardResponse>() {
            @Override
            public void onResponse(Call<AirDashboardResponse> call, Response<AirDashboardResponse> response) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getParameters() != null) {
                            if (response.body().getParameters().size() != 0) {
                                linContent.setVisibility(View.VISIBLE);
                                // Only the names "temp" and "rh" are shown, in the first and
                                // second cards; other names are skipped, and a repeated name
                                // overwrites the earlier value.
                                for (int i = 0; i < response.body().getParameters().size(); i++) {
                                    switch (response.body().getParameters().get(i).getName()) {
                                        case "temp":
                                            txtTitle1.setText("Temp");
                                            if (response.body().getParameters().get(i).getValue() != null) {
                                                if (response.body().getParameters().get(i).getValue().length() != 0) {
                                                    // The value must parse as a double; "##.#" keeps at
                                                    // most one decimal, so "23.46" shows as 23.5 and
                                                    // "60.0" as 60 (with the locale's decimal
                                                    // separator), followed by the temp string resource.
                                                    txtValue1.setText(new DecimalFormat("##.#").format(Double.parseDouble(response.body().getParameters().get(i).getValue())) + getString(R.string.temp));
                                                }
                                            }
                                            break;
                                        case "rh":
                                            txtTitle2.setText("RH");
                                            if (response.body().getParameters().get(i).getValue() != null) {
                                                if (response.body().getParameters().get(i).getValue().length() != 0) {
                                                    txtValue2.setText(new DecimalFormat("##.#").format(Double.parseDouble(response.body().getParameters().get(i).getValue())) + getString(R.string.percentage));
                                                }
                                            }
                                            break;
                                    }
                                }

                                // Called after this reply's dialog has been dismissed at the top
                                // of onResponse, so the dashboard and breakdown dialogs do not
                                // overlap in this chain.
                                getMoreData(token, id);
                            } else {
                                linContent.setVisibility(View.GONE);
                                Toast.makeText(AirQualityIndexActivity.this, getString(R.string.no_data_found), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            linContent.setVisibility(View.GONE);
                            Toast.makeText(AirQualityIndexActivity.this, getString(R.string.no_data_found), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        linContent.setVisibility(View.GONE);
                        Toast.makeText(AirQualityIndexActivity.this, getString(R.string.no_data_found), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Other error codes leave the cleared third and fourth cards blank without any
                    // message.
                    if (response.code() == 401) {
                        Utils.unAuthoriseUser(AirQualityIndexActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<AirDashboardResponse> call, Throwable t) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                // Only the message is logged; the screen keeps what it showed, with the third and
                // fourth values already cleared.
                call.cancel();
                Utils.printLog("onFailure", "=======generateOtp=========" + t.getMessage());
            }
        });
    }

    /**
     * Fetches the AQI breakdown by sending type "devId" and in1 set to the id as a map; the reply
     * is read as a raw body so that success and error bodies can be parsed into different Gson
     * models.
     */
    private void getMoreData(String token, String id) {
        final ProgressDialog pd = new ProgressDialog(AirQualityIndexActivity.this);
        pd.setMessage("Please wait");
        pd.setCancelable(false);
        pd.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "devId");
        params.put("in1", id);

        AirAPIInterface airAPIInterface = AirAPIClient.getClient().create(AirAPIInterface.class);
        Call<ResponseBody> call = airAPIInterface.getMoreData(token, params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (pd.isShowing())
                    pd.dismiss();
                if (response.isSuccessful()) {
                    JSONObject jObjError = null;
                    try {
                        // The body can be read only once; a body that is not a JSON object leaves
                        // jObjError null, and the else branch below then shows no_data_found.
                        jObjError = new JSONObject(response.body().string());
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    Gson gson = new Gson();
                    // Replaces the response getDashboardData cleared, including with null, so a
                    // later tap on txtMore never carries another area's data.
                    airMoreDataResponse = jObjError != null
                            ? gson.fromJson(jObjError.toString(), AirMoreDataResponse.class)
                            : null;

                    // The overall value fills the third card as AQI and the remark fills the
                    // fourth, labelled O3; each is set only when non-empty, otherwise it stays
                    // blank from the reset in getDashboardData.
                    if (airMoreDataResponse != null) {
                        if (airMoreDataResponse.getValue() != null) {
                            if (airMoreDataResponse.getValue().length() != 0) {
                                txtTitle3.setText("AQI");
                                txtValue3.setText(airMoreDataResponse.getValue());
                            }
                        }
                        if (airMoreDataResponse.getRemark() != null) {
                            if (airMoreDataResponse.getRemark().length() != 0) {
                                txtTitle4.setText(Html.fromHtml("O3"));
                                txtValue4.setText(airMoreDataResponse.getRemark());
                            }
                        }
                    } else {
                        Toast.makeText(AirQualityIndexActivity.this, "" + AirQualityIndexActivity.this.getString(R.string.no_data_found), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (response.code() == 401) {
                        Utils.unAuthoriseUser(AirQualityIndexActivity.this);
                    } else {
                        // Non-401 errors are expected to carry a JSON body whose error field
                        // becomes the toast; a body that does not parse shows nothing.
                        JSONObject jObjError = null;
                        try {
                            jObjError = new JSONObject(response.errorBody().string());
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        if (jObjError != null) {
                            Gson gson = new Gson();
                            AirMoreDataFailureResponse airlawFailureResponse = gson.fromJson(jObjError.toString(), AirMoreDataFailureResponse.class);
                            Toast.makeText(AirQualityIndexActivity.this, "" + airlawFailureResponse.getError(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                call.cancel();
                Utils.printLog("onFailure", "=======generateOtp=========" + t.getMessage());
            }
        });
    }

    /**
     * Requests the area list, naming the wanted fields as a JSON array of DeviceName, CustomerId
     * and ModelNo.
     */
    public void getAreaList(String token) {
        final ProgressDialog pd = new ProgressDialog(AirQualityIndexActivity.this);
        pd.setMessage("Please wait");
        pd.setCancelable(false);
        pd.show();

        JSONArray jsonArray = new JSONArray();
        jsonArray.put("DeviceName");
        jsonArray.put("CustomerId");
        jsonArray.put("ModelNo");

        // getArea takes a Gson JsonArray, so the org.json array is turned into text and parsed
        // again; the cast holds because that text is a JSON array.
        JsonArray gsonArray = (JsonArray) new JsonParser().parse(jsonArray.toString());

        AirAPIInterface airAPIInterface = AirAPIClient.getClient().create(AirAPIInterface.class);
        Call<AirAreaResponse> call = airAPIInterface.getArea(token, gsonArray);
        call.enqueue(new Callback<AirAreaResponse>() {
            @Override
            public void onResponse(Call<AirAreaResponse> call, Response<AirAreaResponse> response) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getAirAreaItemResponses() != null) {
                            airAreaItemResponseArrayList = new ArrayList<>();
                            // This is the list the adapter and the spinner listener both index, so
                            // it must be assigned before setAdapter.
                            airAreaItemResponseArrayList = response.body().getAirAreaItemResponses();
                            if (airAreaItemResponseArrayList.size() != 0) {
                                linArea.setVisibility(View.VISIBLE);
                                AirAreaAdapterOld airAreaAdapter = new AirAreaAdapterOld(AirQualityIndexActivity.this, airAreaItemResponseArrayList);
                                spArea.setAdapter(airAreaAdapter);

                                // Scans every item, so if several device names equal
                                // Utils.AIR_QUALITY_DEFAULT_AREA the last one is selected; with no
                                // match the spinner keeps its first item.
                                for (int i = 0; i < airAreaItemResponseArrayList.size(); i++) {
                                    if (airAreaItemResponseArrayList.get(i).getDeviceName() != null) {
                                        if (airAreaItemResponseArrayList.get(i).getDeviceName().length() != 0) {
                                            if (airAreaItemResponseArrayList.get(i).getDeviceName().equals(Utils.AIR_QUALITY_DEFAULT_AREA)) {
                                                spArea.setSelection(i);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // linArea is not made visible here, and no selection follows, so
                                // no dashboard request is made.
                                Toast.makeText(AirQualityIndexActivity.this, "No Area Found.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(AirQualityIndexActivity.this, R.string.get_parsing_issue, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(AirQualityIndexActivity.this, R.string.get_parsing_issue, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Other error codes and onFailure leave the spinner without items; only a
                    // failure writes a log line.
                    if (response.code() == 401) {
                        Utils.unAuthoriseUser(AirQualityIndexActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<AirAreaResponse> call, Throwable t) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                call.cancel();
                Utils.printLog("onFailure", "=======generateOtp=========" + t.getMessage());
            }
        });
    }
}
