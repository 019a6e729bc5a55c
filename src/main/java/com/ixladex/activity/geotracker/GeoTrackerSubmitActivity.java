/*
 * Shows a form for recording one mapped point, whose latitude, longitude, address and layer arrive
 * as intent extras. The layer decides whether the manhole measurement rows are shown. On creation
 * it also makes sure a record for the signed-in user exists under users in Firebase Realtime
 * Database, keyed by the session's user id. Pressing submit runs validateFields and collects the
 * form into a LocationDataModel. When a network is available, it writes the model under that
 * user's locationData with a pushed key, returns RESULT_OK to the caller and finishes.
 */
package com.ixladex.activity.geotracker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.model.LocationDataModel;
import com.ixladex.model.MyUser;
import com.ixladex.util.AdminSessionManager;
import com.ixladex.util.Utils;

public class GeoTrackerSubmitActivity extends BaseActivity {

    private Button btnSubmit;
    private TextView latitudeTV, longitudeTV;

    private AdminSessionManager adminSessionManager;

    private Spinner spShape, spZone, spWardNo;
    private EditText edRimeLevel, edInvertLevel, edDiameter, edFlowDirection, edRemarks;

    /**
     * Root reference of the Realtime Database, used both for the user lookup in onCreate and for
     * the write in doSubmitData.
     */
    private DatabaseReference mDatabase;

    /**
     * subCategory and name are only replaced from intent extras when the layer is neither manhole
     * kind; otherwise they keep these empty strings and are saved that way.
     */
    private String subCategory = "";
    private String name = "";
    /**
     * Read from the "layer" extra in onCreate; it picks which rows are visible and is copied
     * unchanged into the saved model.
     */
    private String layer;

    /**
     * Rows holding the manhole-only inputs; for other layers they are hidden, but their fields are
     * still read and validated on submit, where they are simply empty.
     */
    private LinearLayout llTopRim, llBottomInvert, llDiameter, llFlowDirection, llShape;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geo_tracker_submit);

        setToolbar(true, getResources().getString(R.string.geo_tracker));

        adminSessionManager = new AdminSessionManager(GeoTrackerSubmitActivity.this);

        spShape = (Spinner) findViewById(R.id.spShape);
        edRimeLevel = (EditText) findViewById(R.id.edRimeLevel);
        edInvertLevel = (EditText) findViewById(R.id.edInvertLevel);
        edDiameter = (EditText) findViewById(R.id.edDiameter);
        edFlowDirection = (EditText) findViewById(R.id.edFlowDirection);

        spZone = (Spinner) findViewById(R.id.spZone);

        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        latitudeTV = findViewById(R.id.latitudeTV);
        longitudeTV = findViewById(R.id.longitudeTV);

        spWardNo = findViewById(R.id.spWardNo);

        edRemarks = findViewById(R.id.edRemarks);

        llTopRim = findViewById(R.id.llTopRim);
        llBottomInvert = findViewById(R.id.llBottomInvert);
        llDiameter = findViewById(R.id.llDiameter);
        llFlowDirection = findViewById(R.id.llFlowDirection);
        llShape = findViewById(R.id.llShape);

        // The layer extra must be present, because it is compared below with no null test.
        layer = getIntent().getStringExtra("layer");

        // Both manhole layers show the same five rows, and the comparison ignores case, so "sewer
        // manhole" also matches.
        if (layer.equalsIgnoreCase("Sewer Manhole")) {
            llTopRim.setVisibility(View.VISIBLE);
            llBottomInvert.setVisibility(View.VISIBLE);
            llDiameter.setVisibility(View.VISIBLE);
            llFlowDirection.setVisibility(View.VISIBLE);
            llShape.setVisibility(View.VISIBLE);
        } else if (layer.equalsIgnoreCase("Storm Manhole")) {
            llTopRim.setVisibility(View.VISIBLE);
            llBottomInvert.setVisibility(View.VISIBLE);
            llDiameter.setVisibility(View.VISIBLE);
            llFlowDirection.setVisibility(View.VISIBLE);
            llShape.setVisibility(View.VISIBLE);
        } else {
            // Only non-manhole layers read subCategory and name from the intent and hide the five
            // measurement rows.
            subCategory = getIntent().getStringExtra("subCategory");
            name = getIntent().getStringExtra("name");

            llTopRim.setVisibility(View.GONE);
            llBottomInvert.setVisibility(View.GONE);
            llDiameter.setVisibility(View.GONE);
            llFlowDirection.setVisibility(View.GONE);
            llShape.setVisibility(View.GONE);
        }

        // Only the three numeric inputs get the digit filter; flow direction and remarks accept
        // any text.
        setEditTextValidation(edRimeLevel);
        setEditTextValidation(edInvertLevel);
        setEditTextValidation(edDiameter);

        // The coordinates are only displayed here; doSubmitData reads them again from the intent,
        // not from these views.
        latitudeTV.setText(getIntent().getStringExtra("latitude"));
        longitudeTV.setText(getIntent().getStringExtra("longitude"));

        // Create the user node if it does not exist yet
        mDatabase = FirebaseDatabase.getInstance().getReference();
        // This listener runs once and is then removed. It looks users up by their uId field.
        mDatabase.child("users").orderByChild("uId").equalTo(adminSessionManager.getUserId()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The snapshot is empty only when no child of users has a matching uId; in that
                // case a node is written with the id, the first and last name joined by a space,
                // and the email from the session.
                if (!snapshot.exists()) {
                    MyUser user = new MyUser();
                    user.setuId(adminSessionManager.getUserId());
                    user.setName(adminSessionManager.getFirstName() + " " + adminSessionManager.getLastName());
                    user.setEmail(adminSessionManager.getEmail());

                    // The node key is the same id that is stored in uId, so later lookups by uId
                    // find this node and it is not written again.
                    mDatabase.child("users").child(adminSessionManager.getUserId()).setValue(user);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

                Toast.makeText(GeoTrackerSubmitActivity.this, "Errror : " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                doSubmitData();
            }
        });
    }


    /**
     * Installs an input filter that limits the field to a non-negative decimal with up to 4 digits
     * before the point, no leading zero, and up to 3 digits after the point.
     */
    private void setEditTextValidation(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {

            final int maxDigitsBeforeDecimalPoint = 4;

            final int maxDigitsAfterDecimalPoint = 3;

            @Override

            public CharSequence filter(CharSequence source, int start, int end,

                                       Spanned dest, int dstart, int dend) {

                // The edit is applied to a copy of the current text, so the whole resulting value
                // is checked and not only the inserted characters.
                StringBuilder builder = new StringBuilder(dest);

                builder.replace(dstart, dend, source.subSequence(start, end).toString());

                // With 4 and 3 the pattern allows a first digit 1-9 plus up to 3 more digits, then
                // an optional point with up to 3 digits. For example "1234.567" and ".5" pass,
                // while "12345" fails on five integer digits and "0.5" fails on the leading zero.
                // The empty string also passes.
                if (!builder.toString().matches("(([1-9]{1})([0-9]{0," + (maxDigitsBeforeDecimalPoint - 1) + "})?)?(\\.[0-9]{0," + maxDigitsAfterDecimalPoint + "})?")) {

                    // An empty source means a deletion. Returning the span being replaced puts it
                    // back, so the deletion is refused. For example, deleting the 1 from "10"
                    // would leave "0", so the 1 stays.
                    if (source.length() == 0) {

                        return dest.subSequence(dstart, dend);

                    }

                    // Returning an empty string drops the typed or pasted characters and keeps the
                    // rest of the text as it was.
                    return "";

                }

                // null tells the framework to accept the edit unchanged.
                return null;

            }

        }});
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Nothing is read or saved unless validateFields returns true. Spinner placeholder choices and
     * blank inputs are stored as empty strings.
     */
    private void doSubmitData() {
        if (validateFields()) {

            final String address = getIntent().getStringExtra("address");

            String shape = String.valueOf(spShape.getSelectedItem());
            // The placeholder entry taken from string resources counts as no shape being chosen.
            if (shape.equals(getResources().getString(R.string.select_shape))) {
                shape = "";
            } else {
                shape = String.valueOf(spShape.getSelectedItem());
            }

            String topRimLevel = "";
            if (edRimeLevel != null && !edRimeLevel.getText().toString().isEmpty()) {
                topRimLevel = edRimeLevel.getText().toString().trim();
            }
            String bottomInvertLevel = "";
            if (edInvertLevel != null && !edInvertLevel.getText().toString().isEmpty()) {
                bottomInvertLevel = edInvertLevel.getText().toString().trim();
            }

            String diameter = "";
            if (edDiameter != null && !edDiameter.getText().toString().isEmpty()) {
                diameter = edDiameter.getText().toString().trim();
            }
            // Remarks has no emptiness check: it is always read and trimmed, so blank remarks are
            // saved as an empty string.
            String remarks = edRemarks.getText().toString().trim();

            String flowDirection = "";
            // The emptiness test runs on the untrimmed text, so input made only of spaces passes
            // it and is then saved trimmed to an empty string.
            if (edFlowDirection != null && !edFlowDirection.getText().toString().isEmpty()) {
                flowDirection = edFlowDirection.getText().toString().trim();
            }

            String zone = String.valueOf(spZone.getSelectedItem());
            if (zone.equals(getResources().getString(R.string.select_zone))) {
                zone = "";
            } else {
                zone = String.valueOf(spZone.getSelectedItem());
            }

            String wardNo = "";
            // Unlike shape and zone, the ward placeholder is matched against a fixed literal,
            // ignoring case, rather than against a string resource.
            if (!String.valueOf(spWardNo.getSelectedItem()).equalsIgnoreCase("Select Ward No")) {
                wardNo = String.valueOf(spWardNo.getSelectedItem());
            }

            // The saved coordinates come from the intent. If either one is empty, nothing is saved
            // and no message is shown.
            final String latitude = getIntent().getStringExtra("latitude");
            final String longitude = getIntent().getStringExtra("longitude");

            if (!latitude.isEmpty() && !longitude.isEmpty()) {
                LocationDataModel model = new LocationDataModel();
                model.setWardNo(wardNo);
                model.setRemarks(remarks);
                model.setFlowDirection(flowDirection);
                model.setLayer(layer);
                model.setAddress(address);
                model.setShape(shape);
                model.setTopRimLevel(topRimLevel);
                model.setBottomInvertLevel(bottomInvertLevel);
                model.setDiameter(diameter);
                model.setZone(zone);
                model.setName(name);
                model.setSubCategory(subCategory);
                model.setLatitude(latitude);
                model.setLongitude(longitude);

                // Without a network a toast is shown and the form stays open, so the user can
                // submit again later.
                if (Utils.isNetworkAvailable(GeoTrackerSubmitActivity.this)) {
                    // push() generates a new unique child key on the client without writing
                    // anything; the write happens in setValue below, under that key.
                    String locationId = mDatabase.child("users").child(adminSessionManager.getUserId()).child("locationData")
                            .push().getKey();
                    Log.e("printLog", "=======" + locationId);
                    mDatabase.child("users").child(adminSessionManager.getUserId()).child("locationData").child(locationId).setValue(model)
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void unused) {

                                    Toast.makeText(getApplicationContext(), "Data submitted", Toast.LENGTH_SHORT).show();
                                    Intent i = new Intent();
                                    setResult(Activity.RESULT_OK, i);
                                    finish();
                                }
                            });
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.noInternet), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Checks rim level, invert level and diameter in that order and stops at the first problem,
     * showing one toast and returning false. Empty fields are skipped, and exactly 5000 is
     * accepted. The input filter allows a lone ".", which Double.parseDouble cannot read, so that
     * value reaches the NumberFormatException branch.
     */
    private boolean validateFields() {

        try {
            if (edRimeLevel.getText().length() != 0 && Double.parseDouble(edRimeLevel.getText().toString()) > 5000) {
                Toast.makeText(GeoTrackerSubmitActivity.this, "Top Rim Level value should be less than 5000", Toast.LENGTH_LONG).show();
                return false;
            } else if (edInvertLevel.getText().length() != 0 && Double.parseDouble(edInvertLevel.getText().toString()) > 5000) {
                Toast.makeText(GeoTrackerSubmitActivity.this, "Bottom Invert Level value should be less than 5000", Toast.LENGTH_LONG).show();
                return false;
            } else if (edDiameter.getText().length() != 0 && Double.parseDouble(edDiameter.getText().toString()) > 5000) {
                Toast.makeText(GeoTrackerSubmitActivity.this, "Diameter Level value should be less than 5000", Toast.LENGTH_LONG).show();
                return false;
            }
        } catch (NumberFormatException e) {
            Toast.makeText(GeoTrackerSubmitActivity.this, "Please enter a valid number", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }
}
