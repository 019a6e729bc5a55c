/*
 * Fills a six-row pollutant table from the AQI breakdown passed in the "data" extra by
 * AirQualityIndexActivity. Each breakup entry is routed by its param code to a fixed row: pm25,
 * pm10, co, so2, no2 and o3 map to rows one to six, and each row has a concentration cell and an
 * AQI cell. The entry's color string paints the concentration cell's background and the AQI cell's
 * text. All of this runs once from onCreate; nothing is fetched or refreshed here.
 */
package com.ixladex.activity.airqualityindex;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.model.AirMoreDataItemResponse;
import com.ixladex.model.AirMoreDataResponse;

import java.text.DecimalFormat;

public class AirQualityMoreActivity extends BaseActivity {
    private LinearLayout linContent;
    private TextView txtCon1, txtAqi1, txtCon2, txtAqi2, txtCon3, txtAqi3, txtCon4, txtAqi4, txtCon5, txtAqi5, txtCon6, txtAqi6;
    /**
     * Null when the extra is absent or was sent as null; in that case the table stays as laid out.
     */
    private AirMoreDataResponse airMoreDataResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setContent, which looks up every cell by id.
        setContentView(R.layout.activity_air_more);
        setContent();
    }

    private void setContent() {
        setToolbar(true, getResources().getString(R.string.air_quality_index));

        if (getIntent() != null) {
            if (getIntent().hasExtra("data")) {
                // The cast needs the extra to be an AirMoreDataResponse stored as a Serializable,
                // which is how AirQualityIndexActivity puts it.
                airMoreDataResponse = (AirMoreDataResponse) getIntent().getSerializableExtra("data");
            }
        }
        linContent = findViewById(R.id.linContent);
        txtCon1 = findViewById(R.id.txtCon1);
        txtCon2 = findViewById(R.id.txtCon2);
        txtCon3 = findViewById(R.id.txtCon3);
        txtCon4 = findViewById(R.id.txtCon4);
        txtCon5 = findViewById(R.id.txtCon5);
        txtCon6 = findViewById(R.id.txtCon6);
        txtAqi1 = findViewById(R.id.txtAqi1);
        txtAqi2 = findViewById(R.id.txtAqi2);
        txtAqi3 = findViewById(R.id.txtAqi3);
        txtAqi4 = findViewById(R.id.txtAqi4);
        txtAqi5 = findViewById(R.id.txtAqi5);
        txtAqi6 = findViewById(R.id.txtAqi6);


        // linContent becomes visible only when there is at least one breakup entry; a null
        // response, null list or empty list leaves it as the layout set it.
        if (airMoreDataResponse != null) {
            if (airMoreDataResponse.getBreakup() != null) {
                if (airMoreDataResponse.getBreakup().size() != 0) {
                    linContent.setVisibility(View.VISIBLE);

                    // Entries with a null or empty param, or a code outside the six cases, are
                    // skipped; a repeated code overwrites its row with the later entry, and rows
                    // with no matching entry keep their layout text.
                    for (int i = 0; i < airMoreDataResponse.getBreakup().size(); i++) {
                        if (airMoreDataResponse.getBreakup().get(i).getParam() != null) {
                            if (airMoreDataResponse.getBreakup().get(i).getParam().length() != 0) {
                                switch (airMoreDataResponse.getBreakup().get(i).getParam()) {
                                    case "pm25"://PM 2.5
                                        // For each matched entry, conc and aqi must parse as
                                        // doubles and color must be a string Color.parseColor
                                        // accepts, such as "#RRGGBB", or onCreate throws; "##.##"
                                        // keeps at most two decimals, so "41.236" shows as 41.24
                                        // and "7.0" as 7.
                                        txtCon1.setText(new DecimalFormat("##.##").format(Double.parseDouble(airMoreDataResponse.getBreakup().get(i).getConc())));
                                        // One color drives both cells of a row: here the
                                        // concentration cell's background, and two lines below the
                                        // AQI cell's text.
                                        txtCon1.setBackgroundColor(Color.parseColor(airMoreDataResponse.getBreakup().get(i).getColor()));
                                        txtAqi1.setText(new DecimalFormat("##.##").format(Double.parseDouble(airMoreDataResponse.getBreakup().get(i).getAqi())));
                                        txtAqi1.setTextColor(Color.parseColor(airMoreDataResponse.getBreakup().get(i).getColor()));
                                        break;
                                    case "pm10"://PM10
                                        txtCon2.setText(new DecimalFormat("##.##").format(Double.parseDouble(airMoreDataResponse.getBreakup().get(i).getConc())));
                                        txtCon2.setBackgroundColor(Color.parseColor(airMoreDataResponse.getBreakup().get(i).getColor()));
                                        txtAqi2.setText(new DecimalFormat("##.##").format(Double.parseDouble(airMoreDataResponse.getBreakup().get(i).getAqi())));
                                        txtAqi2.setTextColor(Color.parseColor(airMoreDataResponse.getBreakup().get(i).getColor()));
                                        break;
                                    case "co"://CO
                                        txtCon3.setText(new DecimalFormat("##.##").format(Double.parseDouble(airMoreDataResponse.getBreakup().get(i).getConc())));
                                        txtCon3.setBackgroundColor(Color.parseColor(airMoreDataResponse.getBreakup().get(i).getColor()));
                                        txtAqi3.setText(new DecimalFormat("##.##").format(Double.parseDouble(airMoreDataResponse.getBreakup().get(i).getAqi())));
                                        txtAqi3.setTextColor(Color.parseColor(airMoreDataResponse.getBreakup().get(i).getColor()));
                                        break;
                                    case "so2"://SO2
                                        txtCon4.setText(new DecimalFormat("##.##").format(Double.parseDouble(airMoreDataResponse.getBreakup().get(i).getConc())));
                                        txtCon4.setBackgroundColor(Color.parseColor(airMoreDataResponse.getBreakup().get(i).getColor()));
                                        txtAqi4.setText(new DecimalFormat("##.##").format(Double.parseDouble(airMoreDataResponse.getBreakup().get(i).getAqi())));
                                        txtAqi4.setTextColor(Color.parseColor(airMoreDataResponse.getBreakup().get(i).getColor()));
                                        break;
                                    case "no2"://NO2
                                        txtCon5.setText(new DecimalFormat("##.##").format(Double.parseDouble(airMoreDataResponse.getBreakup().get(i).getConc())));
                                        txtCon5.setBackgroundColor(Color.parseColor(airMoreDataResponse.getBreakup().get(i).getColor()));
                                        txtAqi5.setText(new DecimalFormat("##.##").format(Double.parseDouble(airMoreDataResponse.getBreakup().get(i).getAqi())));
                                        txtAqi5.setTextColor(Color.parseColor(airMoreDataResponse.getBreakup().get(i).getColor()));
                                        break;
                                    case "o3"://O3
                                        txtCon6.setText(new DecimalFormat("##.##").format(Double.parseDouble(airMoreDataResponse.getBreakup().get(i).getConc())));
                                        txtCon6.setBackgroundColor(Color.parseColor(airMoreDataResponse.getBreakup().get(i).getColor()));
                                        txtAqi6.setText(new DecimalFormat("##.##").format(Double.parseDouble(airMoreDataResponse.getBreakup().get(i).getAqi())));
                                        txtAqi6.setTextColor(Color.parseColor(airMoreDataResponse.getBreakup().get(i).getColor()));
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
