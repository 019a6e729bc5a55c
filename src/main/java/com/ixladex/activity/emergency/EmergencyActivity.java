/*
 * Runs the emergency screen: it shows emergency service contacts in a two-column grid, sends an
 * SOS with the last known location, lets a signed-in user edit a short list of personal emergency
 * contacts in a settings dialog, and files a senior citizens complaint. Every server call goes
 * through a service class with an APICallback; its JSONArray or JSONObject branch does the work
 * and its failure branch shows the message as a toast. Actions that need an account first open
 * SignInActivity with request code 2, 3 or 4, and onActivityResult resumes the same action when
 * sign-in returns RESULT_OK. The settings dialog and its add dialog share
 * emergencyContactArrayList and emergencyAddContactAdapter. The senior citizens flow chains three
 * steps in a fixed order: the station list request, the saved-data request, then the dialog.
 */
package com.ixladex.activity.emergency;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.activity.SignInActivity;
import com.ixladex.adapter.EmergencyAddContactAdapter;
import com.ixladex.adapter.EmergencyContactAdapter;
import com.ixladex.adapter.PoliceStationAdapter;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.CurrentLocationInterface;
import com.ixladex.interfaces.EmergencyInterface;
import com.ixladex.model.EmergencyAccountResponse;
import com.ixladex.model.EmergencyContact;
import com.ixladex.model.EmergencyContactResponse;
import com.ixladex.model.GetSeniorCitizensResponse;
import com.ixladex.model.PoliceStationListResponse;
import com.ixladex.services.EmergencyAccountContactsService;
import com.ixladex.services.EmergencyAddContactService;
import com.ixladex.services.EmergencyContactsService;
import com.ixladex.services.GetSeniorCitizensDataService;
import com.ixladex.services.PoliceStationListService;
import com.ixladex.services.SendSosService;
import com.ixladex.services.SeniorCitizensComplaintService;
import com.ixladex.util.CustomTextView;
import com.ixladex.util.SessionManager;
import com.ixladex.util.Utils;
import com.ixladex.util.Validator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

/**
 * Handles clicks for the panic button and the settings icon only; the buttons inside the dialogs
 * use their own anonymous listeners.
 */
public class EmergencyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivSetting;
    private TextView txtPanicButton;
    /**
     * recyclerView is the grid of service contacts from the activity layout. emergencyRecyclerView
     * is looked up again from each new settings dialog, so it stays null until settingOption has
     * run.
     */
    private RecyclerView recyclerView, emergencyRecyclerView;
    private EmergencyContactAdapter adapter;
    private PoliceStationAdapter policeStationAdapter;
    private EmergencyAddContactAdapter emergencyAddContactAdapter;
    /**
     * Written by the location callback started in setContent. It stays null until a fix arrives,
     * and until then sendSOS sends no coordinates.
     */
    private Location currentLocation;
    /**
     * dialog is the settings dialog and is replaced on every settingOption call;
     * seniorCitizensDialog is the complaint dialog, which a successful submit dismisses.
     */
    private Dialog dialog, seniorCitizensDialog;

    /**
     * Shared by the settings dialog and the add-contact dialog; the settings dialog replaces it.
     * The last server response or reset decides its contents.
     */
    private ArrayList<EmergencyContact> emergencyContactArrayList = new ArrayList<>();

    /**
     * Views of the senior citizens dialog, reassigned each time seniorCitizens builds it;
     * validateFields and the submit listener read these fields, so that dialog must exist before
     * either runs.
     */
    private EditText edName, edAddress;
    private Spinner spPoliceStation;
    private TextView txtSubmit;
    /**
     * An empty string means no station is chosen. The placeholder at spinner position zero has id
     * "", validateFields rejects an empty value, and closing the complaint dialog resets it.
     */
    private String selectedPoliceStationId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emer);

        setContent();
    } //end of onCreate()

    private void setContent() {
        setToolbar(true, "");
        txtPanicButton = findViewById(R.id.txtPanicButton);
        ivSetting = findViewById(R.id.ivSetting);
        recyclerView = findViewById(R.id.recyclerView);

        // Assigned before checkContactSize and the click handlers call isLogin() on it.
        sessionManager = new SessionManager(this);

        ivSetting.setOnClickListener(this);
        txtPanicButton.setOnClickListener(this);
        // The location, contact grid and icon color requests all start here; each callback lands
        // on its own, in no fixed order.
        startLocation();
        getEmergencyContact();
        checkContactSize();


    }

    /**
     * Keeps only the latest location from Utils in currentLocation. Nothing reacts when it
     * arrives; the value is read only when an SOS body is built.
     */
    private void startLocation() {
        Utils.getCurrentLocation(EmergencyActivity.this, new CurrentLocationInterface() {
            @Override
            public void getCurrentLocation(Location location) {

                currentLocation = location;

            }
        });
    }

    /**
     * Loads the service contacts with an empty request map and builds the grid adapter. The
     * adapter's callback sends "Senior Citizens" to the complaint flow and dials the phone for
     * every other category.
     */
    private void getEmergencyContact() {

        HashMap<String, String> map = new HashMap<>();
        EmergencyContactsService.getEmergencyContactsService(EmergencyActivity.this, map, new APICallback() {
            @Override
            public void onResponse(JSONArray jsonArray, String message) {

            /*Parsing the json*/
                Gson gson = new Gson();

                // Gson needs a TypeToken to recover the element type of a generic ArrayList;
                // without one the items would not be read as EmergencyContactResponse.
                Type type = new TypeToken<ArrayList<EmergencyContactResponse>>() {
                }.getType();
                ArrayList<EmergencyContactResponse> list = gson.fromJson(jsonArray.toString(), type);
                // Two columns per row, so six contacts show as three rows.
                GridLayoutManager linearLayoutManager = new GridLayoutManager(EmergencyActivity.this, 2);
                recyclerView.setLayoutManager(linearLayoutManager);
                adapter = new EmergencyContactAdapter(EmergencyActivity.this, list, new EmergencyInterface() {
                    @Override
                    public void getEmergencyContactData(EmergencyContactResponse emergencyContactResponse) {

                        // The category match ignores case, so "senior citizens" also opens the
                        // complaint flow.
                        if (emergencyContactResponse.getCategory().equalsIgnoreCase("Senior Citizens")) {
                            if (!sessionManager.isLogin()) {
                                Intent intent = new Intent(EmergencyActivity.this, SignInActivity.class);
                                // Request code 4 makes onActivityResult go on to
                                // getPoliceStationList after a successful sign-in.
                                startActivityForResult(intent, 4);
                            } else {
                                getPoliceStationList();
                            }
                        } else {
                            // ACTION_CALL places the call directly rather than opening the dialer,
                            // so CALL_PHONE has to be granted first; a contact with a null phone
                            // is skipped without a message.
                            askCompactPermission(Manifest.permission.CALL_PHONE, new PermissionResult() {
                                @Override
                                public void permissionGranted() {
                                    if (emergencyContactResponse.getPhone() != null) {
                                        Intent intent = new Intent(Intent.ACTION_CALL);
                                        intent.setData(Uri.parse("tel:" + emergencyContactResponse.getPhone()));
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void permissionDenied() {
                                }

                                @Override
                                public void permissionForeverDenied() {
                                    // Once the prompt is blocked for good, only the app's system
                                    // settings page can grant the permission, so that page opens
                                    // along with an explaining toast.
                                    Intent intent1 = new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent1.setData(Uri.fromParts("package",
                                            EmergencyActivity.this.getPackageName(),
                                            null));
                                    startActivityForResult(intent1, 101);
                                    Toast.makeText(EmergencyActivity.this, R.string.call_pemission_deny, Toast.LENGTH_LONG)
                                            .show();
                                }
                            });
                        }

                    }
                });
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onResponse(JSONObject jsonObject, String message) {

            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(EmergencyActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }
        });

    }

    private void sendSOS() {

        // Without a location the body stays an empty JSON object. With one, both coordinates are
        // sent as strings, so a latitude of 12.5 goes out as "12.5". In either case the server
        // message is shown as a toast.
        JSONObject jsonObject = new JSONObject();
        if (currentLocation != null) {
            try {

                jsonObject.put("latitude", "" + currentLocation.getLatitude());
                jsonObject.put("longitude", "" + currentLocation.getLongitude());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        SendSosService.sendSosService(EmergencyActivity.this, jsonObject, new APICallback() {
            @Override
            public void onResponse(JSONArray jsonArray, String message) {

            }

            @Override
            public void onResponse(JSONObject jsonObject, String message) {
                Toast.makeText(EmergencyActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(EmergencyActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Fills the settings dialog's list from the server. It relies on emergencyRecyclerView already
     * pointing at the current dialog's list, which settingOption sets before calling it.
     */
    private void getEmergencyAccountContactsService() {

        HashMap<String, String> map = new HashMap<>();
        EmergencyAccountContactsService.getEmergencyAccountContactsService(EmergencyActivity.this, true, map, new APICallback() {
            @Override
            public void onResponse(JSONObject jsonObject, String message) {

                /*Parsing the json*/
                Gson gson = new Gson();

                EmergencyAccountResponse accountResponse = gson.fromJson(jsonObject.toString(), EmergencyAccountResponse.class);


                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EmergencyActivity.this, LinearLayoutManager.VERTICAL, false);
                emergencyRecyclerView.setLayoutManager(linearLayoutManager);
                // Replacing the shared list and creating the adapter here is what enables the
                // dialog's Add and Save buttons, since both check the adapter for null.
                emergencyContactArrayList = accountResponse.getEmergencyContacts();
                emergencyAddContactAdapter = new EmergencyAddContactAdapter(EmergencyActivity.this, emergencyContactArrayList);
                emergencyRecyclerView.setAdapter(emergencyAddContactAdapter);

            }

            @Override
            public void onResponse(JSONArray jsonArray, String message) {

            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(EmergencyActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * The settings icon turns red when the user is signed out or has zero saved contacts, and gray
     * when at least one is saved. It leaves emergencyContactArrayList as it is.
     */
    private void checkContactSize() {
        Utils.printLog("printLog", "======checkContactSize call========");


        // Called from setContent, after a save response and when the settings dialog closes, so
        // the color follows the server's latest list. A signed-out user gets red without any
        // request.
        if (!sessionManager.isLogin()) {
            ivSetting.setColorFilter(ContextCompat.getColor(EmergencyActivity.this, R.color.red));
        } else {
            HashMap<String, String> map = new HashMap<>();
            EmergencyAccountContactsService.getEmergencyAccountContactsService(EmergencyActivity.this, false, map, new APICallback() {
                @Override
                public void onResponse(JSONObject jsonObject, String message) {

            /*Parsing the json*/
                    Gson gson = new Gson();

                    EmergencyAccountResponse accountResponse = gson.fromJson(jsonObject.toString(), EmergencyAccountResponse.class);


                    ArrayList<EmergencyContact> savedContacts = accountResponse.getEmergencyContacts();

                    Utils.printLog("printLog", "======checkContactSize call=====size===" + savedContacts.size());


                    // One or two saved contacts both give gray.
                    if (savedContacts.size() == 0) {
                        ivSetting.setColorFilter(ContextCompat.getColor(EmergencyActivity.this, R.color.red));
                    } else {
                        ivSetting.setColorFilter(ContextCompat.getColor(EmergencyActivity.this, R.color.setting_gray));
                    }


                }

                @Override
                public void onResponse(JSONArray jsonArray, String message) {

                }

                @Override
                public void onFailure(String message) {
                    Toast.makeText(EmergencyActivity.this, "" + message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Posts the list that Save built. Any object response closes the settings dialog and calls
     * checkContactSize to refetch, so the icon color matches what was stored; the message shows
     * only when the body is null. On failure the dialog stays open with its edits.
     */
    private void getEmergencyAddContactService(JSONObject jsonObject) {

        EmergencyAddContactService.getEmergencyAddContactService(EmergencyActivity.this, jsonObject, new APICallback() {
            @Override
            public void onResponse(JSONArray jsonArray, String message) {

            }

            @Override
            public void onResponse(JSONObject jsonObject, String message) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (jsonObject == null) {
                    Toast.makeText(EmergencyActivity.this, "" + message, Toast.LENGTH_LONG).show();
                }

                checkContactSize();

            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(EmergencyActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Both buttons need sign-in. Request codes 2 and 3 let onActivityResult resume the same
        // action afterwards.
        switch (v.getId()) {

            case R.id.ivSetting:


                if (!sessionManager.isLogin()) {
                    Intent intent = new Intent(EmergencyActivity.this, SignInActivity.class);
                    startActivityForResult(intent, 2);
                } else {

                    settingOption();
                }

                break;

            case R.id.txtPanicButton:

                if (!sessionManager.isLogin()) {
                    Intent intent = new Intent(EmergencyActivity.this, SignInActivity.class);
                    startActivityForResult(intent, 3);
                } else {
                    sendSOS();
                }

                break;


        }

    }

    /**
     * Builds and shows the settings dialog, then loads the saved contacts into it. Edits stay
     * local until Save posts the whole list.
     */
    public void settingOption() {

        // Cleared first; adding and saving wait until the server list arrives.
        emergencyContactArrayList = new ArrayList<>();
        emergencyAddContactAdapter = null;
        dialog = new Dialog(EmergencyActivity.this);

        dialog.addContentView(new View(EmergencyActivity.this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Full screen width and 90 percent of its height, so a 1080 by 2000 pixel display gives a
        // 1080 by 1800 dialog.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        dialog.getWindow().setLayout(width, (int) (0.9 * height));
        dialog.setContentView(R.layout.dialog_emercy_contact);

        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        CustomTextView txtAdd = dialog.findViewById(R.id.txtAdd);

        emergencyRecyclerView = dialog.findViewById(R.id.recyclerView);
        CustomTextView txtNoData = dialog.findViewById(R.id.txtNoData);
        CustomTextView txtSave = dialog.findViewById(R.id.txtSave);

        // The request starts before the listeners are attached; its response arrives later and
        // installs the list and the adapter.
        getEmergencyAccountContactsService();

        ivClose.setColorFilter(ContextCompat.getColor(EmergencyActivity.this, R.color.close_gray));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The icon color is refetched from the server, so unsaved additions in the closed
                // dialog do not change it.
                checkContactSize();
            }
        });

        txtAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emergencyAddContactAdapter == null) {
                    Toast.makeText(EmergencyActivity.this, "Contacts are not loaded yet.", Toast.LENGTH_LONG).show();
                } else if (emergencyContactArrayList.size() > 1) {
                    Toast.makeText(EmergencyActivity.this, "You can add maximum Two contact.", Toast.LENGTH_LONG).show();
                } else {
                    Dialog addDialog = new Dialog(EmergencyActivity.this);
                    addDialog.addContentView(new View(EmergencyActivity.this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    int width = getResources().getDisplayMetrics().widthPixels;
                    addDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    addDialog.setContentView(R.layout.dialog_emercy_add_contact);
                    // These locals belong to the add dialog and are separate from the edName field
                    // used by the complaint dialog.
                    EditText edName = addDialog.findViewById(R.id.edName);
                    EditText edPhone = addDialog.findViewById(R.id.edPhone);
                    Button btnAdd = addDialog.findViewById(R.id.btnAdd);

                    btnAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (edName.getText().toString().trim().length() == 0) {
                                Toast.makeText(EmergencyActivity.this, "Enter Name", Toast.LENGTH_LONG).show();
                            } else if (edPhone.getText().toString().trim().length() == 0) {
                                Toast.makeText(EmergencyActivity.this, "Enter phone Number", Toast.LENGTH_LONG).show();
                            } else {
                                // The name is stored trimmed and the phone as typed. The new
                                // contact only joins the local list shown in the dialog; it
                                // reaches the server when Save is pressed.
                                emergencyContactArrayList.add(new EmergencyContact(edName.getText().toString().trim(), edPhone.getText().toString()));
                                emergencyAddContactAdapter.notifyDataSetChanged();
                                addDialog.dismiss();
                            }
                        }
                    });
                    addDialog.show();
                }
            }
        });

        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emergencyAddContactAdapter == null) {
                    Toast.makeText(EmergencyActivity.this, "Contacts are not loaded yet.", Toast.LENGTH_LONG).show();
                    return;
                }

                // Sends the whole current list as {"emergencyContacts":[{"name":…,"phone":…}, …]},
                // so two contacts give a two-element array and an empty list sends an empty array.
                try {
                    JSONObject jsonObject = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < emergencyContactArrayList.size(); i++) {
                        JSONObject emergencyContacts = new JSONObject();
                        emergencyContacts.put("name", emergencyContactArrayList.get(i).getName());
                        emergencyContacts.put("phone", emergencyContactArrayList.get(i).getPhone());
                        jsonArray.put(emergencyContacts);
                    }

                    jsonObject.put("emergencyContacts", jsonArray);
                    Utils.printLog("printLog", "=====================" + jsonObject.toString());
                    getEmergencyAddContactService(jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        dialog.show();
    }


    /**
     * Builds and shows the complaint dialog from the prepared station list, whose index zero is
     * the placeholder, and the user's saved complaint data, which may be null.
     */
    public void seniorCitizens(GetSeniorCitizensResponse data, ArrayList<PoliceStationListResponse> policeStationListResponses) {

        emergencyContactArrayList = new ArrayList<>();
        seniorCitizensDialog = new Dialog(EmergencyActivity.this);
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.copyFrom(seniorCitizensDialog.getWindow().getAttributes());
        lWindowParams.width = WindowManager.LayoutParams.FILL_PARENT;
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        seniorCitizensDialog.show();
        seniorCitizensDialog.getWindow().setAttributes(lWindowParams);
        seniorCitizensDialog.setContentView(R.layout.dialog_senior_citizon_emergency);

        edName = seniorCitizensDialog.findViewById(R.id.edName);
        spPoliceStation = seniorCitizensDialog.findViewById(R.id.spPoliceStation);
        edAddress = seniorCitizensDialog.findViewById(R.id.edAddress);
        txtSubmit = seniorCitizensDialog.findViewById(R.id.txtSubmit);
        ImageView ivClose = seniorCitizensDialog.findViewById(R.id.ivClose);

        ivClose.setColorFilter(ContextCompat.getColor(EmergencyActivity.this, R.color.close_gray));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seniorCitizensDialog.dismiss();
                selectedPoliceStationId = "";

            }
        });

        policeStationAdapter = new PoliceStationAdapter(EmergencyActivity.this, policeStationListResponses);
        spPoliceStation.setAdapter(policeStationAdapter);

        // Prefills only what the saved data holds. A station is preselected only when its id
        // matches one in the list, and because of the placeholder the server's station k sits at
        // spinner position k+1.
        if (data != null) {
            if (data.getPoliceStationId() != null && data.getPoliceStationId().length() != 0) {
                for (int i = 0; i < policeStationListResponses.size(); i++) {
                    if (policeStationListResponses.get(i).getId().equals(data.getPoliceStationId())) {
                        // When no id matches, the spinner stays at the placeholder and the id
                        // stays empty.
                        spPoliceStation.setSelection(i);
                        break;
                    }
                }
            }

            if (data.getFullname() != null && data.getFullname().length() != 0) {
                edName.setText(data.getFullname());
            }
            if (data.getAddress() != null && data.getAddress().length() != 0) {
                edAddress.setText(data.getAddress());
            }

        }

        spPoliceStation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Choosing the placeholder, whose id is "", leaves the id empty so validateFields
                // stops the submit.
                if (policeStationListResponses.get(position).getId().length() != 0) {
                    selectedPoliceStationId = policeStationListResponses.get(position).getId();
                } else {
                    selectedPoliceStationId = "";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the current field values only after validation passes.
                if (validateFields()) {
                    submitComplaint(selectedPoliceStationId, getEditText(edName), getEditText(edAddress));
                }
            }
        });

        seniorCitizensDialog.show();
    }


    /**
     * Second step of the complaint flow. It passes the station list on unchanged, and a null body
     * still opens the dialog, just without prefilled values.
     */
    private void getSeniorCitizensComplaintData(ArrayList<PoliceStationListResponse> policeStationListResponses) {

        HashMap<String, String> map = new HashMap<>();
        GetSeniorCitizensDataService.getSeniorCitizensData(EmergencyActivity.this, map, new APICallback() {
            @Override
            public void onResponse(JSONObject jsonObject, String message) {


                /*Parsing the json*/
                if (jsonObject != null) {
                    Gson gson = new Gson();

                    GetSeniorCitizensResponse data = gson.fromJson(jsonObject.toString(), GetSeniorCitizensResponse.class);
                    seniorCitizens(data, policeStationListResponses);
                } else {
                    seniorCitizens(null, policeStationListResponses);
                }


            }

            @Override
            public void onResponse(JSONArray jsonArray, String message) {

            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(EmergencyActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * First step of the complaint flow, reached from the grid or after sign-in with code 4.
     */
    private void getPoliceStationList() {

        HashMap<String, String> map = new HashMap<>();
        PoliceStationListService.getPoliceStationList(EmergencyActivity.this, map, new APICallback() {
            @Override
            public void onResponse(JSONArray jsonArray, String message) {

            /*Parsing the json*/
                Gson gson = new Gson();

                Type type = new TypeToken<ArrayList<PoliceStationListResponse>>() {
                }.getType();
                ArrayList<PoliceStationListResponse> list = gson.fromJson(jsonArray.toString(), type);

                ArrayList<PoliceStationListResponse> policeStationListResponses = new ArrayList<>();
                // The placeholder takes index zero with an empty id, so three stations from the
                // server make a list of four.
                policeStationListResponses.add(new PoliceStationListResponse("", "Nearmost Police Station"));
                policeStationListResponses.addAll(list);
                // The next request runs before any dialog opens, so the saved data is available
                // for the prefill when the dialog is built.
                getSeniorCitizensComplaintData(policeStationListResponses);

            }

            @Override
            public void onResponse(JSONObject jsonObject, String message) {

            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(EmergencyActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * Sends the station id, name and address as a map. A JSONObject response shows the server
     * message and closes the dialog; a failure leaves it open so the user can retry.
     */
    private void submitComplaint(String selectedPoliceStationId, String name, String address) {


        HashMap<String, String> map = new HashMap<>();
        map.put("policeStationId", selectedPoliceStationId);
        map.put("fullname", name);
        map.put("address", address);

        SeniorCitizensComplaintService.seniorCitizensComplaint(EmergencyActivity.this, map, new APICallback() {
            @Override
            public void onResponse(JSONArray jsonArray, String message) {

            }

            @Override
            public void onResponse(JSONObject jsonObject, String message) {

                Toast.makeText(EmergencyActivity.this, "" + message, Toast.LENGTH_LONG).show();
                seniorCitizensDialog.dismiss();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(EmergencyActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch resumes the action that needed sign-in; other result codes, such as a
        // cancelled sign-in, do nothing.
        if (requestCode == 2 && resultCode == RESULT_OK) {

            settingOption();
        } else if (requestCode == 3 && resultCode == RESULT_OK) {

            sendSOS();
        } else if (requestCode == 4 && resultCode == RESULT_OK) {

            getPoliceStationList();
        }
    }

    /**
     * Checks name, then station, then address, and stops at the first problem with one toast; a
     * false result from Validator.checkEmpty counts as missing. For example, an empty name with
     * the placeholder station shows only "Enter Full Name".
     */
    private boolean validateFields() {

        if (!Validator.checkEmpty(edName)) {
            Toast.makeText(EmergencyActivity.this, "Enter Full Name", Toast.LENGTH_LONG).show();
            return false;
        } else if (selectedPoliceStationId.length() == 0) {
            Toast.makeText(EmergencyActivity.this, "Select Nearmost Police Station", Toast.LENGTH_LONG).show();
            return false;
        } else if (!Validator.checkEmpty(edAddress)) {
            Toast.makeText(EmergencyActivity.this, "Enter Address", Toast.LENGTH_LONG).show();
            return false;
        }


        return true;
    }

}
