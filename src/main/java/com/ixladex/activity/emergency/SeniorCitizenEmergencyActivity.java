/*
 * Shows a senior-citizen emergency form with a name, a police station and an address, titled from
 * an optional "title" intent extra. The spinner listener keeps selectedPoliceStation in step with
 * the chosen entry. validateFields reads that field rather than the spinner itself. Submitting
 * only shows a success toast and closes the screen once every check passes.
 */
package com.ixladex.activity.emergency;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.util.Utils;
import com.ixladex.util.Validator;

public class SeniorCitizenEmergencyActivity extends BaseActivity {


    private EditText edName;
    private Spinner spPoliceStation;
    private EditText edAddress;
    private TextView txtSubmit;
    /**
     * Stays empty until a real station is picked; empty counts as no choice and fails validation.
     */
    private String selectedPoliceStation = "";
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_senior_citizon_emergency);
        setContent();
    }

    private void setContent() {
        if (getIntent() != null && getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
        setToolbar(true, title);
        edName = findViewById(R.id.edName);
        spPoliceStation = findViewById(R.id.spPoliceStation);
        // The adapter and the selection listener both index Utils.policeStationArrayList, so
        // position i in the spinner maps straight to the same list entry.
        spPoliceStation.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, Utils.policeStationArrayList));
        edAddress = findViewById(R.id.edAddress);
        txtSubmit = findViewById(R.id.txtSubmit);
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateFields()) {
                    Toast.makeText(SeniorCitizenEmergencyActivity.this, R.string.senior_citizen_sucess_message, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
        spPoliceStation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The placeholder entry is matched ignoring case; picking it resets the choice to
                // "", so submitting then shows the police station toast.
                if (!Utils.policeStationArrayList.get(i).equalsIgnoreCase("Nearmost Police Station")) {
                    selectedPoliceStation = Utils.policeStationArrayList.get(i);
                } else {
                    selectedPoliceStation = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Checks the name, then the station, then the address, stopping at the first failure with a
     * single toast; returns true only if all three pass.
     */
    private boolean validateFields() {
        // A false result from Validator.checkEmpty is treated as a missing name.
        if (!Validator.checkEmpty(edName)) {
            Toast.makeText(SeniorCitizenEmergencyActivity.this, "Enter Full Name", Toast.LENGTH_LONG).show();
            return false;
        }
        if (selectedPoliceStation.length() == 0) {
            Toast.makeText(SeniorCitizenEmergencyActivity.this, "Nearmost Police Station", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!Validator.checkEmpty(edAddress)) {
            Toast.makeText(SeniorCitizenEmergencyActivity.this, "Enter Address", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
