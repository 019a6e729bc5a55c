/*
 * Shows air quality readings for an area that the user picks from a spinner, using three chained
 * Retrofit calls. bindEvents starts getAreaList, which fills the spinner and preselects a default
 * area. Each selection calls getDashboardData, which fills the temperature and humidity slots and,
 * when it gets parameters, chains getMoreData to fill the six pollutant rows and keep the parsed
 * response for the More screen. The token from the arguments, the area list and
 * airMoreDataResponse are shared across these callbacks, and initializeComponents must run before
 * bindEvents because getAreaList needs mContext for its dialog.
 */
package com.ixladex.activity.airqualityindex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixladex.R;
import com.ixladex.adapter.AirAreaAdapterOld;
import com.ixladex.frgment.BaseFragment;
import com.ixladex.model.AirAreaItemResponse;
import com.ixladex.model.AirAreaResponse;
import com.ixladex.model.AirDashboardParameterResponse;
import com.ixladex.model.AirDashboardResponse;
import com.ixladex.model.AirMoreDataFailureResponse;
import com.ixladex.model.AirMoreDataItemResponse;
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

public class AirQualityFragmentOld extends BaseFragment {
    private View rootView;
    private Context mContext;
    /**
     * Static handle to the fragment whose onCreateView ran most recently; it stays null until the
     * first view is created.
     */
    public static AirQualityFragmentOld airQualityFragment;
    private LinearLayout linArea, linContent, linContent1;
    private Spinner spArea;
    private TextView txtMore, txtCon1, txtCon2, txtCon3, txtCon4, txtCon5, txtCon6, txtAqi1, txtAqi2, txtAqi3, txtAqi4,
            txtAqi5, txtAqi6, txtTitle1, txtTitle2, txtTitle3, txtTitle4, txtValue1, txtValue2, txtValue3, txtValue4;
    /**
     * Stays empty when the arguments carry no "token" key, and is passed unchanged as the first
     * argument of all three API calls.
     */
    private String token = "";
    /**
     * Indexed by spinner position in onItemSelected, so it must be the same list that was handed
     * to the spinner's adapter; getAreaList sets both from one response.
     */
    private ArrayList<AirAreaItemResponse> airAreaItemResponseArrayList = new ArrayList<>();
    /**
     * Parsed pollutant breakup for the selected area, which is handed to the More screen as the
     * "data" extra.
     */
    private AirMoreDataResponse airMoreDataResponse;

    /**
     * Returns the static handle, which is null if no view has been created yet.
     */
    public static AirQualityFragmentOld getInstatnce() {
        return airQualityFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts this fragment into options menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Both branches inflate a fresh layout and pass it to initializeFragment; when an
            // earlier view exists, it is first removed from its parent so it is no longer
            // attached.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.activity_air_quality_index_old, container, false);
                super.initializeFragment(rootView, savedInstanceState);
            } else {
                if (rootView.getParent() != null) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
                rootView = inflater.inflate(R.layout.activity_air_quality_index_old, container, false);
                super.initializeFragment(rootView, savedInstanceState);
            }
        } catch (InflateException e) {
            // On an inflate failure the error is only printed, and rootView keeps its earlier
            // value, which is null on a first call.
            e.printStackTrace();
        }
        airQualityFragment = this;
        return rootView;
    }

    @Override
    public void initializeComponents(View rootView, Bundle savedInstanceState) {
        super.initializeComponents(rootView, savedInstanceState);
        // The host activity; it is later used for dialogs, toasts and intents, and is cast to
        // Activity in unAuthoriseUser.
        mContext = getActivity();
        if (getArguments() != null && getArguments().containsKey("token")) {
            token = getArguments().getString("token");
        }
        linArea = (LinearLayout) rootView.findViewById(R.id.linArea);
        spArea = (Spinner) rootView.findViewById(R.id.spArea);
        txtMore = (TextView) rootView.findViewById(R.id.txtMore);

        linContent = (LinearLayout) rootView.findViewById(R.id.linContent);

        //=====top=======
        linContent = (LinearLayout) rootView.findViewById(R.id.linContent);
        // The top section's slots 1 and 2 are filled by getDashboardData; slots 3 and 4 are not
        // written anywhere in this class.
        txtTitle1 = (TextView) rootView.findViewById(R.id.txtTitle1);
        txtValue1 = (TextView) rootView.findViewById(R.id.txtValue1);
        txtTitle2 = (TextView) rootView.findViewById(R.id.txtTitle2);
        txtValue2 = (TextView) rootView.findViewById(R.id.txtValue2);
        txtTitle3 = (TextView) rootView.findViewById(R.id.txtTitle3);
        txtValue3 = (TextView) rootView.findViewById(R.id.txtValue3);
        txtTitle4 = (TextView) rootView.findViewById(R.id.txtTitle4);
        txtValue4 = (TextView) rootView.findViewById(R.id.txtValue4);

        //=======bottom======
        linContent1 = (LinearLayout) rootView.findViewById(R.id.linContent1);
        // The six txtCon/txtAqi pairs are one row per pollutant, and setMoreDate picks the row by
        // parameter name.
        txtCon1 = (TextView) rootView.findViewById(R.id.txtCon1);
        txtCon2 = (TextView) rootView.findViewById(R.id.txtCon2);
        txtCon3 = (TextView) rootView.findViewById(R.id.txtCon3);
        txtCon4 = (TextView) rootView.findViewById(R.id.txtCon4);
        txtCon5 = (TextView) rootView.findViewById(R.id.txtCon5);
        txtCon6 = (TextView) rootView.findViewById(R.id.txtCon6);

        txtAqi1 = (TextView) rootView.findViewById(R.id.txtAqi1);
        txtAqi2 = (TextView) rootView.findViewById(R.id.txtAqi2);
        txtAqi3 = (TextView) rootView.findViewById(R.id.txtAqi3);
        txtAqi4 = (TextView) rootView.findViewById(R.id.txtAqi4);
        txtAqi5 = (TextView) rootView.findViewById(R.id.txtAqi5);
        txtAqi6 = (TextView) rootView.findViewById(R.id.txtAqi6);

        txtMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AirQualityMoreActivity.class);
                // airMoreDataResponse is cleared by getDashboardData and set by getMoreData,
                // so it is null if More is tapped before that response arrives.
                intent.putExtra("data", airMoreDataResponse);
                startActivity(intent);
            }
        });

        // Selections made by getAreaList's setSelection arrive here just like user picks; a null
        // or empty customer id shows no_id_found and sends no request.
        spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (airAreaItemResponseArrayList.get(i).getCustId() != null) {
                    if (airAreaItemResponseArrayList.get(i).getCustId().length() != 0) {
                        getDashboardData(token, airAreaItemResponseArrayList.get(i).getCustId());
                    } else {
                        Toast.makeText(mContext, getString(R.string.no_id_found), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mContext, getString(R.string.no_id_found), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Shows a blocking dialog, then fetches the dashboard for one customer id. Only parameters
     * named "temp" and "rh" are shown, in slots 1 and 2; other names are ignored. When the
     * parameter list is null or empty, or the body is null, both content sections are hidden and a
     * no-data toast appears. Non-401 error codes change nothing beyond dismissing the dialog.
     */
    private void getDashboardData(String token, String custId) {
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("Please wait");
        pd.setCancelable(false);
        pd.show();

        // Drop the previous area's AQI data so txtMore does not show it for this id.
        airMoreDataResponse = null;

        Call<AirDashboardResponse> call = AirAPIClient.getClient().create(AirAPIInterface.class)
                .getDashboardData(token, custId);
        call.enqueue(new Callback<AirDashboardResponse>() {
            @Override
            public void onResponse(Call<AirDashboardResponse> call, Response<AirDashboardResponse> response) {
                // Each request owns its own dialog, so it is dismissed here whatever the outcome.
                if (pd.isShowing())
                    pd.dismiss();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getParameters() != null) {
                            if (response.body().getParameters().size() != 0) {
                                linContent.setVisibility(View.VISIBLE);
                                for (int i = 0; i < response.body().getParameters().size(); i++) {
                                    switch (response.body().getParameters().get(i).getName()) {
                                        case "temp":
                                            txtTitle1.setText("Temp");
                                            // The title is set even when the value is null or
                                            // empty, in which case the value text keeps whatever
                                            // it showed before.
                                            if (response.body().getParameters().get(i).getValue() != null && response.body().getParameters().get(i).getValue().length() != 0) {
                                                // With the pattern "##.#", a value of "23.456"
                                                // becomes "23.5" and "100" becomes "100", followed
                                                // by the temp string resource.
                                                txtValue1.setText(new DecimalFormat("##.#").format(Double.parseDouble(response.body().getParameters().get(i).getValue())) +
                                                        getString(R.string.temp));
                                            }
                                            break;
                                        case "rh":
                                            txtTitle2.setText("RH");
                                            if (response.body().getParameters().get(i).getValue() != null && response.body().getParameters().get(i).getValue().length() != 0) {
                                                txtValue2.setText(new DecimalFormat("##.#").format(Double.parseDouble(response.body().getParameters().get(i).getValue())) +
                                                        getString(R.string.percentage));
                                            }
                                            break;
                                    }
                                }
                                // Chained only when at least one parameter arrived, so the
                                // pollutant section and airMoreDataResponse are refreshed only for
                                // areas that have dashboard data.
                                getMoreData(token, custId);
                            } else {
                                linContent.setVisibility(View.GONE);
                                linContent1.setVisibility(View.GONE);
                                Toast.makeText(mContext, getString(R.string.no_data_found), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            linContent.setVisibility(View.GONE);
                            linContent1.setVisibility(View.GONE);
                            Toast.makeText(mContext, getString(R.string.no_data_found), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        linContent.setVisibility(View.GONE);
                        linContent1.setVisibility(View.GONE);
                        Toast.makeText(mContext, getString(R.string.no_data_found), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A 401 ends the host activity through unAuthoriseUser; other error codes are
                    // not reported to the user.
                    if (response.code() == 401) {
                        unAuthoriseUser(mContext);
                    }
                }
            }

            @Override
            public void onFailure(Call<AirDashboardResponse> call, Throwable t) {
                if (pd.isShowing())
                    pd.dismiss();
                // The dialog is dismissed and the message is logged, so the screen keeps the
                // previous area's values.
                call.cancel();
                Utils.printLog("onFailure", "=======generateOtp=========" + t.getMessage());
            }
        });
    }

    /**
     * Shows an expiry toast and finishes the host activity, which requires the context to be an
     * Activity, as getActivity() provides.
     */
    private void unAuthoriseUser(Context mContext) {
        Toast.makeText(mContext, "Your token expire.", Toast.LENGTH_LONG).show();
        ((Activity) mContext).finish();
    }

    /**
     * Posts a map with "type" set to "devId" and "in1" set to the customer id, and reads the reply
     * as a raw ResponseBody. On success it stores and shows the parsed breakup. On a non-401 error
     * it shows the error field from the error body.
     */
    private void getMoreData(String token, String custId) {
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("Please wait");
        pd.setCancelable(false);
        pd.show();

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "devId");
        hashMap.put("in1", custId);

        Call<ResponseBody> call = AirAPIClient.getClient().create(AirAPIInterface.class)
                .getMoreData(token, hashMap);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (pd.isShowing())
                    pd.dismiss();

                if (response.isSuccessful()) {
                    JSONObject jObjError = null;
                    try {
                        // If the body cannot be read or is not a JSON object, jObjError stays
                        // null, which leads to the no-data branch below.
                        jObjError = new JSONObject(response.body().string());
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    Gson gson = new Gson();
                    // Turning the org.json object back into text lets Gson map it onto
                    // AirMoreDataResponse; a null here also clears any earlier response that the
                    // More screen would receive.
                    airMoreDataResponse = jObjError != null
                            ? gson.fromJson(jObjError.toString(), AirMoreDataResponse.class) : null;
                    if (airMoreDataResponse != null) {
                        setMoreDate(airMoreDataResponse);
                    } else {
                        linContent1.setVisibility(View.GONE);
                        Toast.makeText(mContext, "" + getString(R.string.no_data_found), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (response.code() == 401) {
                        unAuthoriseUser(mContext);
                    } else {
                        JSONObject jObjError = null;
                        try {
                            // An error body that is not a JSON object leaves jObjError null, so no
                            // toast is shown.
                            jObjError = new JSONObject(response.errorBody().string());
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        if (jObjError != null) {
                            Gson gson = new Gson();
                            AirMoreDataFailureResponse grievancesFailureResponse = gson.fromJson(jObjError.toString(), AirMoreDataFailureResponse.class);
                            Toast.makeText(mContext, "" + grievancesFailureResponse.getError(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (pd.isShowing())
                    pd.dismiss();
                // As with the dashboard call, a network failure is only logged, and the pollutant
                // rows keep their earlier values.
                call.cancel();
                Utils.printLog("onFailure", "=======generateOtp=========" + t.getMessage());
            }
        });
    }

    /**
     * Fills one row per breakup entry by param: pm25 goes to row 1, pm10 to 2, co to 3, so2 to 4,
     * no2 to 5 and o3 to 6. Empty or unknown params are skipped. A null or empty breakup hides the
     * section.
     */
    private void setMoreDate(AirMoreDataResponse airMoreDataResponse) {
        if (airMoreDataResponse != null) {
            if (airMoreDataResponse.getBreakup() != null) {
                if (airMoreDataResponse.getBreakup().size() != 0) {
                    // The section is shown before the loop, and rows with no matching entry keep
                    // the text from an earlier area.
                    linContent1.setVisibility(View.VISIBLE);
                    for (int j = 0; j < airMoreDataResponse.getBreakup().size(); j++) {
                        if (airMoreDataResponse.getBreakup().get(j).getParam() != null && airMoreDataResponse.getBreakup().get(j).getParam().length() != 0) {
                            switch (airMoreDataResponse.getBreakup().get(j).getParam()) {
                                case "pm25":
                                    // With "##.##", a conc of "41.678" shows as "41.68". The
                                    // entry's color string, passed through Color.parseColor, sets
                                    // this cell's background and the AQI cell's text color.
                                    txtCon1.setText(new DecimalFormat("##.##").format(Double.parseDouble(airMoreDataResponse.getBreakup().get(j).getConc())));
                                    txtCon1.setBackgroundColor(Color.parseColor(airMoreDataResponse.getBreakup().get(j).getColor()));
                                    txtAqi1.setText(new DecimalFormat("##.##").format(Double.parseDouble(airMoreDataResponse.getBreakup().get(j).getAqi())));
                                    txtAqi1.setTextColor(Color.parseColor(airMoreDataResponse.getBreakup().get(j).getColor()));
                                    break;
                                case "pm10":
                                    txtCon2.setText(new DecimalFormat("##.##").format(Double.parseDouble(airMoreDataResponse.getBreakup().get(j).getConc())));
                                    txtCon2.setBackgroundColor(Color.parseColor(airMoreDataResponse.getBreakup().get(j).getColor()));
                                    txtAqi2.setText(new DecimalFormat("##.##").format(Double.parseDouble(airMoreDataResponse.getBreakup().get(j).getAqi())));
                                    txtAqi2.setTextColor(Color.parseColor(airMoreDataResponse.getBreakup().get(j).getColor()));
                                    break;
                                case "co":
                                    txtCon3.setText(new DecimalFormat("##.##").format(Double.parseDouble(airMoreDataResponse.getBreakup().get(j).getConc())));
                                    txtCon3.setBackgroundColor(Color.parseColor(airMoreDataResponse.getBreakup().get(j).getColor()));
                                    txtAqi3.setText(new DecimalFormat("##.##").format(Double.parseDouble(airMoreDataResponse.getBreakup().get(j).getAqi())));
                                    txtAqi3.setTextColor(Color.parseColor(airMoreDataResponse.getBreakup().get(j).getColor()));
                                    break;
                                case "so2":
                                    txtCon4.setText(new DecimalFormat("##.##").format(Double.parseDouble(airMoreDataResponse.getBreakup().get(j).getConc())));
                                    txtCon4.setBackgroundColor(Color.parseColor(airMoreDataResponse.getBreakup().get(j).getColor()));
                                    txtAqi4.setText(new DecimalFormat("##.##").format(Double.parseDouble(airMoreDataResponse.getBreakup().get(j).getAqi())));
                                    txtAqi4.setTextColor(Color.parseColor(airMoreDataResponse.getBreakup().get(j).getColor()));
                                    break;
                                case "no2":
                                    txtCon5.setText(new DecimalFormat("##.##").format(Double.parseDouble(airMoreDataResponse.getBreakup().get(j).getConc())));
                                    txtCon5.setBackgroundColor(Color.parseColor(airMoreDataResponse.getBreakup().get(j).getColor()));
                                    txtAqi5.setText(new DecimalFormat("##.##").format(Double.parseDouble(airMoreDataResponse.getBreakup().get(j).getAqi())));
                                    txtAqi5.setTextColor(Color.parseColor(airMoreDataResponse.getBreakup().get(j).getColor()));
                                    break;
                                case "o3":
                                    txtCon6.setText(new DecimalFormat("##.##").format(Double.parseDouble(airMoreDataResponse.getBreakup().get(j).getConc())));
                                    txtCon6.setBackgroundColor(Color.parseColor(airMoreDataResponse.getBreakup().get(j).getColor()));
                                    txtAqi6.setText(new DecimalFormat("##.##").format(Double.parseDouble(airMoreDataResponse.getBreakup().get(j).getAqi())));
                                    txtAqi6.setTextColor(Color.parseColor(airMoreDataResponse.getBreakup().get(j).getColor()));
                                    break;
                            }
                        }
                    }
                } else {
                    linContent1.setVisibility(View.GONE);
                }
            } else {
                linContent1.setVisibility(View.GONE);
            }
        } else {
            linContent1.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindEvents(View rootView) {
        super.bindEvents(rootView);
        // Loads the area list as soon as events are bound, using the token read in
        // initializeComponents.
        getAreaList(token);
    }

    /**
     * Asks the area endpoint for the DeviceName, CustomerId and ModelNo fields of each area. On a
     * non-empty result it shows the spinner and selects the default area, which in turn triggers
     * getDashboardData. A null body or null list shows a parsing toast.
     */
    public void getAreaList(String dashToken) {
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("Please wait");
        pd.setCancelable(false);
        pd.show();

        JSONArray jsonArray = new JSONArray();
        jsonArray.put("DeviceName");
        jsonArray.put("CustomerId");
        jsonArray.put("ModelNo");

        // The names are collected as an org.json array and reparsed into a Gson JsonArray, the
        // type that getArea takes.
        JsonElement jsonElement = new JsonParser().parse(jsonArray.toString());
        JsonArray jsonArray1 = (JsonArray) jsonElement;

        Call<AirAreaResponse> call = AirAPIClient.getClient().create(AirAPIInterface.class)
                .getArea(dashToken, jsonArray1);
        call.enqueue(new Callback<AirAreaResponse>() {
            @Override
            public void onResponse(Call<AirAreaResponse> call, Response<AirAreaResponse> response) {
                if (pd.isShowing())
                    pd.dismiss();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getAirAreaItemResponses() != null) {
                            airAreaItemResponseArrayList = new ArrayList<>();
                            // The fresh ArrayList on the line above is replaced at once, so the
                            // field holds whatever list the response getter returns.
                            airAreaItemResponseArrayList = response.body().getAirAreaItemResponses();
                            if (airAreaItemResponseArrayList.size() != 0) {
                                linArea.setVisibility(View.VISIBLE);
                                AirAreaAdapterOld customAdapter = new AirAreaAdapterOld(mContext, airAreaItemResponseArrayList);
                                spArea.setAdapter(customAdapter);
                                // The loop does not stop at the first match, so if several device
                                // names equal the default area, the last one stays selected; if
                                // none match, the spinner keeps its first item.
                                for (int i = 0; i < airAreaItemResponseArrayList.size(); i++) {
                                    if (airAreaItemResponseArrayList.get(i).getDeviceName() != null &&
                                            airAreaItemResponseArrayList.get(i).getDeviceName().length() != 0 &&
                                            airAreaItemResponseArrayList.get(i).getDeviceName().equals(Utils.AIR_QUALITY_DEFAULT_AREA)) {
                                        spArea.setSelection(i);
                                    }
                                }
                            } else {
                                Toast.makeText(mContext, "No Area Found.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(mContext, R.string.get_parsing_issue, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext, R.string.get_parsing_issue, Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (response.code() == 401) {
                        unAuthoriseUser(mContext);
                    }
                }
            }

            @Override
            public void onFailure(Call<AirAreaResponse> call, Throwable t) {
                if (pd.isShowing())
                    pd.dismiss();
                call.cancel();
                Utils.printLog("onFailure", "=======generateOtp=========" + t.getMessage());
            }
        });
    }

    /**
     * This override and the lifecycle overrides that follow only delegate to the superclass and
     * add no behavior.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
