/*
 * Shows air-quality readings for one monitoring device that the user picks from a spinner.
 * bindEvents starts a device list request, and its response fills the spinner through
 * AirAreaAdapter and reselects the device id saved in AQISessionManager. Picking an entry saves
 * that id and requests its dashboard, which Gson turns into AirDashboardResponse before the time,
 * the AQI card, temperature, humidity and six concentration fields are written. Both callbacks
 * share the device list field, and the spinner listener indexes it by position, so it must be the
 * list the adapter was built from. A static reference lets other code reach the fragment whose
 * view was created last.
 */
package com.ixladex.activity.airqualityindex;

import android.app.Activity;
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

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ixladex.R;
import com.ixladex.adapter.AirAreaAdapter;
import com.ixladex.frgment.BaseFragment;
import com.ixladex.interfaces.APICallback;
import com.ixladex.model.AirAreaDevicesItemResponse;
import com.ixladex.model.AirAreaDevicesResponse;
import com.ixladex.model.AirDashboardParameterResponse;
import com.ixladex.model.AirDashboardResponse;
import com.ixladex.services.AirAreaDashboardService;
import com.ixladex.services.AirDevicesListService;
import com.ixladex.util.AQISessionManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

// this class shows the AQI data
public class AirQualityFragment extends BaseFragment {

    /**
     * Kept across onCreateView calls so a later call can detach the earlier view from its parent
     * before replacing it.
     */
    private View rootView;
    /**
     * Written in onCreateView and cleared in onDetach only when it still points at this instance.
     */
    public static AirQualityFragment airQualityFragment;
    private Context mContext;
    /**
     * Holds the selected device id between loads; getAreaList reads it to restore the selection
     * and the spinner listener writes it.
     */
    private AQISessionManager aqiSessionManager;
    private LinearLayout linArea, linContent;
    private TextView txtMore;
    private Spinner spArea;
    /**
     * Replaced on each device list response; the spinner listener reads it by position, so its
     * order must match the adapter's.
     */
    private ArrayList<AirAreaDevicesItemResponse> airAreaItemResponseArrayList = new ArrayList<>();

    // returns the last created instance of AirQualityFragment
    public static AirQualityFragment getInstatnce() {
        // Returns null before any view has been created.
        return airQualityFragment;
    }
    // Text Views

    private LinearLayout linContent1,linAqiBg;
    private android.widget.TextView txtTitle1;
    private android.widget.TextView txtValue1;
    private android.widget.TextView txtTitle2;
    private android.widget.TextView txtValue2;
    private android.widget.TextView txtTitle3;
    private android.widget.TextView txtValue3;
    private android.widget.TextView txtTitle4;
    private android.widget.TextView txtValue4;
    private android.widget.TextView txtCon1;
    private android.widget.TextView txtCon2;
    private android.widget.TextView txtCon3;
    private android.widget.TextView txtCon4;
    private android.widget.TextView txtCon5;
    private android.widget.TextView txtCon6;
    private android.widget.TextView txtTime;
    private androidx.cardview.widget.CardView linAqi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enable menu items
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // On a repeat call the previous view is first removed from whatever parent still holds
            // it, then a fresh layout is inflated and initializeFragment runs again on it.
            if (rootView == null) {
                rootView = inflater.inflate(
                        R.layout.activity_air_quality_index, container, false);
                super.initializeFragment(rootView, savedInstanceState);
            } else {
                if (rootView.getParent() != null) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
                rootView = inflater.inflate(
                        R.layout.activity_air_quality_index, container, false);
                super.initializeFragment(rootView, savedInstanceState);
            }
        } catch (InflateException e) {
            // After a failed inflation rootView keeps its previous value, which is null on the
            // first call, and that value is returned.
            e.printStackTrace();
        }

        // Set on every view creation, so getInstatnce returns the fragment whose view was created
        // most recently, until it detaches.
        airQualityFragment = this;

        return rootView;
    }

    @Override
    public void initializeComponents(View rootView, Bundle savedInstanceState) {
        super.initializeComponents(rootView, savedInstanceState);
        // The hosting activity serves as the context for the session manager, every toast and both
        // service calls.
        mContext = getActivity();
        aqiSessionManager = new AQISessionManager(mContext);


        linArea = (LinearLayout) rootView.findViewById(R.id.linArea);
        spArea = (Spinner) rootView.findViewById(R.id.spArea);
        txtMore = (TextView) rootView.findViewById(R.id.txtMore);

        linContent = (LinearLayout) rootView.findViewById(R.id.linContent);
        txtTitle1 = (TextView) rootView.findViewById(R.id.txtTitle1);
        txtValue1 = (TextView) rootView.findViewById(R.id.txtValue1);
        txtTitle2 = (TextView) rootView.findViewById(R.id.txtTitle2);
        txtValue2 = (TextView) rootView.findViewById(R.id.txtValue2);
        txtTitle3 = (TextView) rootView.findViewById(R.id.txtTitle3);
        txtValue3 = (TextView) rootView.findViewById(R.id.txtValue3);
        txtTitle4 = (TextView) rootView.findViewById(R.id.txtTitle4);
        txtValue4 = (TextView) rootView.findViewById(R.id.txtValue4);

        linContent1 = (LinearLayout) rootView.findViewById(R.id.linContent1);
        txtCon1 = (TextView) rootView.findViewById(R.id.txtCon1);
        txtCon2 = (TextView) rootView.findViewById(R.id.txtCon2);
        txtCon3 = (TextView) rootView.findViewById(R.id.txtCon3);
        txtCon4 = (TextView) rootView.findViewById(R.id.txtCon4);
        txtCon5 = (TextView) rootView.findViewById(R.id.txtCon5);
        txtCon6 = (TextView) rootView.findViewById(R.id.txtCon6);

        txtTime = (TextView) rootView.findViewById(R.id.txtTime);
        // The AQI card is looked up by R.id.cvAqi and is shown or hidden as a whole by the
        // dashboard callback.
        linAqi = (CardView) rootView.findViewById(R.id.cvAqi);
        linAqiBg = (LinearLayout)rootView.findViewById(R.id.linAqiBg);
        txtTitle3 = (TextView) rootView.findViewById(R.id.txtTitle3);
        txtValue3 = (TextView) rootView.findViewById(R.id.txtValue3);

        // on device spinner click
        spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                // A device without an id clears the stored id and shows a toast instead of
                // requesting a dashboard, so the panels keep whatever they last displayed.
                if (airAreaItemResponseArrayList.get(position).getDevid() != null) {
                    if (airAreaItemResponseArrayList.get(position).getDevid().length() != 0) {
                        // The id is saved before the request, so a later device list load
                        // preselects this entry even if the dashboard call fails.
                        aqiSessionManager.setDeviceId(airAreaItemResponseArrayList.get(position).getDevid());
                        getDashboardData(airAreaItemResponseArrayList.get(position).getDevid());
                    } else {
                        aqiSessionManager.setDeviceId("");
                        Toast.makeText(mContext, getString(R.string.no_id_found),
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    aqiSessionManager.setDeviceId("");
                    Toast.makeText(mContext, getString(R.string.no_id_found),
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    // this method is for get dashboard data
    private void getDashboardData(String devId) {
        // The request is asynchronous; only the JSONObject callback is used, and the JSONArray
        // variant does nothing.
        AirAreaDashboardService.getAirAreaDashboard(mContext, devId, new APICallback() {
            @Override
            public void onResponse(JSONArray result, String status) {

            }

            @Override
            public void onResponse(JSONObject result, String status) {
                Gson gson = new Gson();
                AirDashboardResponse airDashboardResponse =
                        gson.fromJson(result.toString(), AirDashboardResponse.class);
                if (airDashboardResponse != null) {
                    // At least two parameters are required; a response with zero or one parameter
                    // hides both content panels, clears the time and shows the no-data toast.
                    if (airDashboardResponse.getParameters().size() > 1) {
                        linContent.setVisibility(View.VISIBLE);
                        linContent1.setVisibility(View.VISIBLE);

                         if (airDashboardResponse.getTime() != null) {
                            if (airDashboardResponse.getTime().length() != 0) {
                                txtTime.setVisibility(View.VISIBLE);
                                // The pattern gives day, full month name, year and 12-hour time
                                // with an AM/PM marker, in the device's default locale and time
                                // zone.
                                SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy hh:mm a");
                                // The time string must be a whole number of milliseconds since the
                                // epoch; Long.parseLong throws NumberFormatException on anything
                                // else.
                                String currentDateandTime =
                                        sdf.format(new Date(Long.parseLong(airDashboardResponse.getTime())));
                                txtTime.setText("Data as of " + currentDateandTime);
                            } else {
                                txtTime.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            txtTime.setVisibility(View.INVISIBLE);
                        }



                        if(airDashboardResponse.getAqi()!=null){
                            linAqi.setVisibility(View.VISIBLE);
                            // The third title slot is reused as the AQI label inside the card.
                            txtTitle3.setText("AQI");

                            // Only a 7-character string, the #RRGGBB form, is passed to
                            // Color.parseColor; any other length leaves the background as it was.
                            if(airDashboardResponse.getAqi().getColor()!=null && airDashboardResponse.getAqi().getColor().length()==7) {
                                linAqiBg.setBackgroundColor(Color.parseColor(airDashboardResponse.getAqi().getColor()));
                            }
                            // With no value, txtValue3 keeps whatever it showed for the previously
                            // selected device.
                            if(airDashboardResponse.getAqi().getValue()!=null && airDashboardResponse.getAqi().getValue().length()!=0) {
                                txtValue3.setText(airDashboardResponse.getAqi().getValue());
                            }

                        }
                        else{
                            // Without an AQI object the whole card is removed from layout.
                            linAqi.setVisibility(View.GONE);
                        }

                        // Names are matched exactly and case-sensitively, unknown names are
                        // ignored, and a later duplicate overwrites an earlier one; a null name
                        // makes the string switch throw NullPointerException.
                        for (int i = 0; i < airDashboardResponse.getParameters().size(); i++) {
                            String value = airDashboardResponse.getParameters().get(i).getValue();
                            switch (airDashboardResponse.getParameters().get(i).getName()) {
                                case "temp":
                                    txtTitle1.setText("Temp");
                                    if (airDashboardResponse.getParameters().get(i).getValue() != null) {
                                        if (airDashboardResponse.getParameters().get(i).getValue().length() != 0) {

                                            // "##.#" keeps at most one decimal, so 23.46 shows as
                                            // "23.5" and 25.0 as "25", followed by the temperature
                                            // unit string; the separator follows the default
                                            // locale.
                                            txtValue1.setText(new DecimalFormat("##.#").
                                                    format(Double.parseDouble(airDashboardResponse.getParameters().get(i).getValue()))+getString(R.string.temp)
                                           );
                                        }
                                    }
                                    break;
                                case "rh":
                                    txtTitle2.setText("RH");
                                    if (airDashboardResponse.getParameters().get(i).getValue() != null) {
                                        if (airDashboardResponse.getParameters().get(i).getValue().length() != 0) {
                                            // Formatted like temperature, then followed by the
                                            // percentage string, so 54.0 shows as "54" plus that
                                            // suffix.
                                            txtValue2.setText( new DecimalFormat("##.#").
                                                    format(Double.parseDouble(airDashboardResponse.getParameters().get(i).getValue()))+getString(R.string.percentage));
                                        }
                                    }
                                    break;
                                case "pm25":
                                    // Like temp and rh, a null or empty concentration value is
                                    // skipped; any other value that arrives must
                                    // be a numeric string. The "##.##" pattern keeps at most two
                                    // decimals and drops trailing zeros, so 12.3456 shows as
                                    // "12.35" and 40.0 shows as "40".
                                    if (value != null && value.length() != 0)
                                    txtCon1.setText(new DecimalFormat("##.##").
                                            format(Double.parseDouble(airDashboardResponse.getParameters().get(i).getValue())));
                                    break;
                                // The remaining pollutants follow the pm25 pattern, filling
                                // txtCon2 to txtCon6 in the order pm10, co, so2, no2, o3.
                                case "pm10":
                                    if (value != null && value.length() != 0)
                                    txtCon2.setText(new DecimalFormat("##.##").
                                            format(Double.parseDouble(airDashboardResponse.getParameters().get(i).getValue())));
                                    break;
                                case "co":
                                    if (value != null && value.length() != 0)
                                    txtCon3.setText(new DecimalFormat("##.##").
                                            format(Double.parseDouble(airDashboardResponse.getParameters().get(i).getValue())));
                                    break;
                                case "so2":
                                    if (value != null && value.length() != 0)
                                    txtCon4.setText(new DecimalFormat("##.##").
                                            format(Double.parseDouble(airDashboardResponse.getParameters().get(i).getValue())));
                                    break;
                                case "no2":
                                    if (value != null && value.length() != 0)
                                    txtCon5.setText(new DecimalFormat("##.##").
                                            format(Double.parseDouble(airDashboardResponse.getParameters().get(i).getValue())));
                                    break;
                                case "o3":
                                    if (value != null && value.length() != 0)
                                    txtCon6.setText(new DecimalFormat("##.##").
                                            format(Double.parseDouble(airDashboardResponse.getParameters().get(i).getValue())));
                                    break;

                            }

                        }

                    } else {
                        linContent.setVisibility(View.GONE);
                        linContent1.setVisibility(View.GONE);
                        txtTime.setText("");
                        Toast.makeText(mContext, getString(R.string.no_data_found),
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A null parse result gives the same empty state as a response with too few
                    // parameters.
                    linContent.setVisibility(View.GONE);
                    linContent1.setVisibility(View.GONE);
                    txtTime.setText("");
                    Toast.makeText(mContext, getString(R.string.no_data_found),
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(String result) {
                // String concatenation turns a null message into the text "null"; the panels keep
                // their previous data.
                Toast.makeText(mContext, "" + result,
                        Toast.LENGTH_LONG).show();
            }

        });

    }

    // this method is for unauthorize user
    private void unAuthoriseUser(Context mContext) {
        // The context must be an Activity, since the cast fails otherwise; finishing it closes the
        // whole screen, not just this fragment.
        Toast.makeText(mContext, "Your token expire.",
                Toast.LENGTH_LONG).show();

        ((Activity) mContext).finish();

    }

    @Override
    public void bindEvents(View rootView) {
        super.bindEvents(rootView);


        // Each run of bindEvents issues a fresh device list request, which relies on mContext,
        // linArea and spArea having been set in initializeComponents.
        getAreaList();
    }

    // this method is for get device list for area
    public void getAreaList() {

        // These three field names are the columns requested for each device.
        JSONArray toSend = new JSONArray();
        toSend.put("DeviceName");
        toSend.put("CustomerId");
        toSend.put("ModelNo");
        // The service takes Gson's JsonArray, so the org.json array is serialized and reparsed
        // into one.
        JsonArray fieldsToReturn = (JsonArray) new JsonParser().parse(toSend.toString());
        AirDevicesListService.getAirDeviceList(mContext, fieldsToReturn, new APICallback() {
            @Override
            public void onResponse(JSONArray result, String status) {

            }

            @Override
            public void onResponse(JSONObject result, String status) {
                Gson gson = new Gson();
                AirAreaDevicesResponse airAreaDevicesResponse = gson.fromJson(result.toString(), AirAreaDevicesResponse.class);

                airAreaItemResponseArrayList = new ArrayList<>();
                // The response must carry a devices array, because size() is called on the result
                // right after.
                airAreaItemResponseArrayList = airAreaDevicesResponse.getDevices();
                // An empty list leaves linArea's visibility and the spinner's adapter exactly as
                // they were.
                if (airAreaItemResponseArrayList.size() != 0) {
                    linArea.setVisibility(View.VISIBLE);
                    AirAreaAdapter airAreaAdapter = new AirAreaAdapter(mContext, airAreaItemResponseArrayList);
                    spArea.setAdapter(airAreaAdapter);

                    // preselect the device stored in the session
                    if (aqiSessionManager != null) {
                        if (aqiSessionManager.getDeviceId() != null) {
                            if (aqiSessionManager.getDeviceId().length() != 0) {
                                // The loop does not stop at the first match, so if the stored id
                                // appears at positions 1 and 3, position 3 ends up selected.
                                for (int i = 0; i < airAreaItemResponseArrayList.size(); i++) {
                                    if (airAreaItemResponseArrayList.get(i).getDevid() != null) {
                                        if (airAreaItemResponseArrayList.get(i).getDevid().length() != 0) {
                                            if (airAreaItemResponseArrayList.get(i).getDevid().equals(aqiSessionManager.getDeviceId())) {
                                                spArea.setSelection(i);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                Toast.makeText(mContext, "" + result,
                        Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Only delegates to the base class; no request codes are handled here.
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
        // The identity check keeps a newer instance, which has already replaced the static
        // reference, from being cleared when an older one detaches.
        if (airQualityFragment == this) {
            airQualityFragment = null;
        }
    }

    @Override
    public void onResume() {
        // Adds nothing to the base class, so returning to the screen does not reload data by
        // itself.
        super.onResume();
    }


}
