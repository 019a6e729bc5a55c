/*
 * Collects a conference-room booking and posts it as one JSON body. setContent wires the views and
 * starts the amenity and refreshment list requests. Choosing a start or end date opens a time
 * picker that appends a time to the same field. Once both fields hold text, the room list is
 * fetched for that range into the location spinner. Invitees come from a dialog for one person or
 * from AddFromGroupActivity, and picked files are uploaded at once so only their returned URLs are
 * sent. On submit, validateFields must pass before bookMeetingRoom builds the request from the
 * token view, the selected rooms, the uploads and the checked list entries.
 */
package com.ixladex.activity.mettings;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.adapter.AmenitiesAdapter;
import com.ixladex.adapter.AttachFileAdapter;
import com.ixladex.adapter.ConferenceRoomAdapter;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.AmenitiesInterface;
import com.ixladex.interfaces.GroupListResponse;
import com.ixladex.model.AmenitiesResponse;
import com.ixladex.model.AttachFileData;
import com.ixladex.model.ConferenceRoomResponse;
import com.ixladex.model.GrievancesFaliurResponse;
import com.ixladex.model.GrievancesSuccessResponse;
import com.ixladex.model.InviteeListResponse;
import com.ixladex.model.UploadImageResponse;
import com.ixladex.retroutils.APIClient;
import com.ixladex.retroutils.APIInterface;
import com.ixladex.services.AmenitiesListService;
import com.ixladex.services.ConferenceRoomListService;
import com.ixladex.services.GroupListService;
import com.ixladex.services.RefreshmentsListService;
import com.ixladex.services.UploadAdminImageService;
import com.ixladex.tokenautocomplete.ContactsCompletionView;
import com.ixladex.tokenautocomplete.TokenCompleteTextView;
import com.ixladex.util.PathUtil;
import com.ixladex.util.Utils;
import com.ixladex.util.Validator;

import java.io.IOException;
import java.lang.reflect.Type;
import java.sql.Time;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks for the date fields, the attach row, the add-invitees link and submit through one
 * onClick switch on the view id.
 */
public class MeetingsActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView rvAmenities, rvRefreshments;
    private LinearLayout linStartDateTime, linEndDateTime, linAttachedFile;
    private EditText edStartDateTime, edEndDateTime, edName, edAgenda, edMessage, edAmenitiesNotes, edRefreshmentsNotes;
    private Spinner spLocation;
    private TextView txtAttachedFile, txtAddFromGroup, txtSubmit;
    /**
     * Both lists start out empty. Each is replaced when its list loads.
     */
    private ArrayList<AmenitiesResponse> amenitiesResponseArrayList = new ArrayList<>(), refreshmentsArrayList = new ArrayList<>();
    private AmenitiesAdapter amenitiesAdapter, refreshmentsAdapter;
    private DatePickerDialog datePickerDialog;
    private RecyclerView rvAttachedFile;
    /**
     * Holds the spinner's backing list, so a spinner position indexes straight into it. Index 0 is
     * always the placeholder added by setConferenceRoomList.
     */
    private ArrayList<ConferenceRoomResponse> conferenceRoomResponseArrayList = new ArrayList<>();
    /**
     * The chosen room id, or empty while the placeholder is selected. validateFields refuses to
     * submit while it is empty.
     */
    private String conferenceRoomId = "";
    private AttachFileAdapter attachFileAdapter;
    /**
     * Uploaded attachments in upload order. Each entry is added only after the server accepts the
     * file, and bookMeetingRoom sends the file path of every entry.
     */
    private ArrayList<AttachFileData> selectedFileArrayList = new ArrayList<>();
    /**
     * Stays false until a group list response arrives. While false, the add-invitees link fetches
     * the groups again instead of opening the option dialog.
     */
    private boolean isGroupListLoaded = false;
    /**
     * Group list shown in AddFromGroupActivity. It is replaced by the returned list, so each
     * group's selected flag carries over to the next time the screen opens.
     */
    private ArrayList<GroupListResponse> groupListResponseArrayList = new ArrayList<>();
    /**
     * Every invitee added from the dialog or from a group. It is used only to decide whether the
     * token view is visible.
     */
    private ArrayList<InviteeListResponse> inviteesArrayList = new ArrayList<>();
    private ContactsCompletionView completionView;
    private CheckBox cbSMSInvitees, cbEmailInvitees;
    /**
     * Request code for AddFromGroupActivity, matched in onActivityResult to read the returned
     * groups.
     */
    private int REQUEST_CODE_GROUP_LIST = 101;
    /**
     * Holds the start date picked in the date dialog. openStartDateDialog and openEndDateDialog
     * both reset it to tomorrow before showing a picker.
     */
    private Calendar calendar         = Calendar.getInstance();
    /**
     * Holds the end date picked through dateTo.
     */
    private Calendar calendar1        = Calendar.getInstance();

    /**
     * Keeps the text after the last slash and cuts it at the first '?' and then at '#'. For
     * "/a/b/report.pdf?v=1#top" the substring is "report.pdf?v=1#top", which becomes "report.pdf".
     * With no slash, lastIndexOf returns -1, so the whole string is kept before the cuts.
     */
    public static String getFileNameFromUrl(String url) {
        return url.substring(url.lastIndexOf('/') + 1).split("\\?")[0].split("#")[0];
    }

    /**
     * Date-only pattern for the start field. The time picker later appends " h:mm:ss a", so the
     * field ends as text like "MM/dd/yyyy 2:05:00 PM".
     */
    SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    /**
     * Runs when the start date is picked. It writes the date into the start field and chains
     * straight into the start time picker.
     */
    DatePickerDialog.OnDateSetListener dateFrom=new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The month from DatePicker is zero-based, the same as Calendar.MONTH, so it is stored
            // unchanged.
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.YEAR, year);
            edStartDateTime.setText(format.format(calendar.getTime()));
            openStartTimeDialog();

        }
    };
    /**
     * Same date-only pattern as format, used for the end field.
     */
    SimpleDateFormat format1 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    /**
     * Runs when the end date is picked. It writes the date into the end field and chains into the
     * end time picker.
     */
    DatePickerDialog.OnDateSetListener dateTo=new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Fills calendar1, the end-date calendar, so the start date held in calendar is not
            // overwritten.
            calendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            calendar1.set(Calendar.MONTH, monthOfYear);
            calendar1.set(Calendar.YEAR, year);
            edEndDateTime.setText(format1.format(calendar1.getTime()));
            openEndTimeDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before setContent runs, because setContent looks up every view
        // by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetings);
        setContent();

    }

    /**
     * Builds the screen in a fixed order. It requests permissions, binds the views, seeds the
     * spinner, attaches the listeners and then starts the two list requests.
     */
    private void setContent() {

        setToolbar(true, getString(R.string.conference_room_booking));
        // Asks for camera and storage permissions. Grant and plain denial do nothing; a permanent
        // denial sends the user to this app's system settings page.
        askCompactPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionResult() {
            @Override
            public void permissionGranted() {

            }

            @Override
            public void permissionDenied() {

            }

            @Override
            public void permissionForeverDenied() {
                // Opens the app details settings page for this package, where the permissions can
                // be turned on by hand.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", MeetingsActivity.this.getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 101);
            }
        });
        // Every later method reads these fields, so the lookups must finish before any listener
        // can fire.
        rvAmenities             = (RecyclerView) findViewById(R.id.rvAmenities);
        rvRefreshments          = (RecyclerView) findViewById(R.id.rvRefreshments);
        linStartDateTime        = (LinearLayout) findViewById(R.id.linStartDateTime);
        linEndDateTime          = (LinearLayout) findViewById(R.id.linEndDateTime);
        edStartDateTime         = (EditText) findViewById(R.id.edStartDateTime);
        edEndDateTime           = (EditText) findViewById(R.id.edEndDateTime);
        spLocation              = (Spinner) findViewById(R.id.spLocation);
        linAttachedFile         = (LinearLayout) findViewById(R.id.linAttachedFile);
        txtAttachedFile         = (TextView) findViewById(R.id.txtAttachedFile);
        rvAttachedFile          = (RecyclerView) findViewById(R.id.rvAttachedFile);
        txtAddFromGroup         = (TextView) findViewById(R.id.txtAddFromGroup);
        txtSubmit               = (TextView) findViewById(R.id.txtSubmit);
        edName                  = (EditText) findViewById(R.id.edName);
        edAgenda                = (EditText) findViewById(R.id.edAgenda);
        edMessage               = (EditText) findViewById(R.id.edMessage);
        cbSMSInvitees           = (CheckBox) findViewById(R.id.cbSMSInvitees);
        cbEmailInvitees         = (CheckBox) findViewById(R.id.cbEmailInvitees);
        edAmenitiesNotes        = (EditText) findViewById(R.id.edAmenitiesNotes);
        edRefreshmentsNotes     = (EditText) findViewById(R.id.edRefreshmentsNotes);

        // Holds the chosen invitees as tokens. bookMeetingRoom and validateFields both read its
        // object list, not inviteesArrayList.
        completionView = (ContactsCompletionView) findViewById(R.id.searchView);
        completionView.setTokenListener(new TokenCompleteTextView.TokenListener<InviteeListResponse>() {
            @Override
            public void onTokenAdded(InviteeListResponse token) {

            }

            @Override
            public void onTokenRemoved(InviteeListResponse token) {

            }

            @Override
            public void onDuplicateRemoved(InviteeListResponse token) {

            }
        });
        // Select style makes a tapped token get selected first rather than being removed straight
        // away.
        completionView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
        completionView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Seeds the spinner with only the placeholder. The selection listener below then always
        // has an entry at index 0, even before any room list is loaded.
        setConferenceRoomList(new ArrayList<ConferenceRoomResponse>());

        // The EditText and its enclosing row both open the same dialog, so a tap on either starts
        // the date-then-time flow.
        edStartDateTime.setOnClickListener(this);
        edEndDateTime.setOnClickListener(this);
        linStartDateTime.setOnClickListener(this);
        linEndDateTime.setOnClickListener(this);
        linAttachedFile.setOnClickListener(this);
        txtAddFromGroup.setOnClickListener(this);
        txtSubmit.setOnClickListener(this);

        // Maps the selected position to its room id. The placeholder has an empty id, which is
        // stored as "" and blocks submit.
        spLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // Reads the list that setConferenceRoomList installed. A position is valid here
                // because the adapter is built from this same list.
                if (conferenceRoomResponseArrayList.get(position).getId().length() != 0) {
                    conferenceRoomId = conferenceRoomResponseArrayList.get(position).getId();
                } else {
                    conferenceRoomId = "";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // The amenity and refreshment requests are started one after the other without waiting, so
        // their responses may arrive in either order. Each one fills its own grid.
        getAmenitiesList();

        getRefreshments();

    }

    @Override
    public void onClick(View view) {
        // Switches on the resource id, so every listener set in setContent must have a case here
        // to have any effect.
        switch (view.getId()) {

            case R.id.edStartDateTime:
                openStartDateDialog();
                break;
            case R.id.edEndDateTime:
                openEndDateDialog();
                break;
            case R.id.linStartDateTime:
                openStartDateDialog();
                break;
            case R.id.linEndDateTime:
                openEndDateDialog();
                break;
            // Opens a chooser for any MIME type. The result comes back in onActivityResult under
            // Utils.PICK_FILE.
            case R.id.linAttachedFile:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "Choose a file"), Utils.PICK_FILE);
                break;
            case R.id.txtAddFromGroup:
                // The first tap fetches the groups, and getGroupList opens the option dialog
                // itself once they load. Later taps reuse the cached list.
                if (!isGroupListLoaded) {
                    getGroupList();
                } else {
                    selectInvitees(MeetingsActivity.this, groupListResponseArrayList);
                }

                break;
            case R.id.txtSubmit:
                // Only a full pass of validateFields sends the booking. Each failed check shows
                // its own toast and stops.
                if (validateFields()) {
                    bookMeetingRoom(getEditText(edName), getEditText(edAgenda), inviteesArrayList, getEditText(edStartDateTime), getEditText(edEndDateTime),
                            conferenceRoomId, getEditText(edMessage), selectedFileArrayList, amenitiesResponseArrayList, refreshmentsArrayList,
                            cbSMSInvitees.isChecked(), cbEmailInvitees.isChecked(), getEditText(edAmenitiesNotes), getEditText(edRefreshmentsNotes));
                }
                break;
        }
    }

    /**
     * Builds the JSON body, shows a blocking progress dialog and posts the booking with the admin
     * header. A success finishes the activity, a 401 goes to Utils.unAuthoriseUser, and any other
     * error shows the server's message.
     */
    private void bookMeetingRoom(String name, String agenda, ArrayList<InviteeListResponse> inviteesArrayList, String startDate, String endDate
            , String conferenceRoomId,
                                 String message,
                                 ArrayList<AttachFileData> selectedFileArrayList,
                                 ArrayList<AmenitiesResponse> amenitiesResponseArrayList,
                                 ArrayList<AmenitiesResponse> refreshmentsArrayList,
                                 boolean isSMSInvitees, boolean isEmailInvitees, String amenitiesNotes, String refreshmentNotes) {
        // A JSONException from any put lands in the catch below, and the request is still sent
        // with whatever keys were added before it.
        JSONObject paramJsonObj = new JSONObject();
        try {
            JSONArray participantsArray = new JSONArray();
            // Participants come from the token view's current objects, so removing a token drops
            // that person even though inviteesArrayList still holds them.
            for (InviteeListResponse response : completionView.getObjects()) {
                JSONObject participantsJson = new JSONObject();
                participantsJson.put("name", response.getName());
                participantsJson.put("email", response.getEmail());
                participantsJson.put("phone", response.getPhone());

                participantsArray.put(participantsJson);
            }

            // Start and end are sent exactly as typed into the fields: the MM/dd/yyyy date
            // followed by the appended 12-hour time.
            paramJsonObj.put("participants", participantsArray);
            paramJsonObj.put("name", name);
            paramJsonObj.put("start", startDate);
            paramJsonObj.put("end", endDate);
            paramJsonObj.put("roomId", conferenceRoomId);
            paramJsonObj.put("agenda", agenda);
            paramJsonObj.put("message", message);

            // Each attachment is sent by the path stored in AttachFileData, which uploadImage
            // filled from the upload response's absolute URL.
            JSONArray jsonArrAttachmentUrl = new JSONArray();
            for (int i = 0; i < selectedFileArrayList.size(); i++) {
                jsonArrAttachmentUrl.put(selectedFileArrayList.get(i).getFilePath());
            }

            paramJsonObj.put("attachmentUrls", jsonArrAttachmentUrl);

            // Only checked amenities are sent, and they are sent by name. The special-notes entry
            // is left out because its text travels in amenityNotes.
            JSONArray jsonArrAmenities = new JSONArray();
            for (int i = 0; i < amenitiesResponseArrayList.size(); i++) {

                if (amenitiesResponseArrayList.get(i).isSelected()) {
                    // The special-notes entry is recognized by comparing its name with the string
                    // resource, so the server's label and the resource must match exactly.
                    if (!amenitiesResponseArrayList.get(i).getName().equals(getString(R.string.special_notes))) {
                        jsonArrAmenities.put(amenitiesResponseArrayList.get(i).getName());
                    }
                }
            }
            paramJsonObj.put("amenities", jsonArrAmenities);

            // inviteEmail is always written, as true or false, to match the email checkbox.
            if (isEmailInvitees) {
                paramJsonObj.put("inviteEmail", true);
            } else {
                paramJsonObj.put("inviteEmail", false);
            }

            // Refreshments are sent by id, unlike amenities, which are sent by name. The
            // special-notes entry is left out here as well.
            JSONArray jsonArrRefreshments = new JSONArray();
            for (int i = 0; i < refreshmentsArrayList.size(); i++) {

                if (refreshmentsArrayList.get(i).isSelected()) {

                    if (!refreshmentsArrayList.get(i).getName().equals(getString(R.string.special_notes))) {
                        jsonArrRefreshments.put(refreshmentsArrayList.get(i).getId());
                    }
                }
            }


            paramJsonObj.put("refreshments", jsonArrRefreshments);


            // Notes are added only when non-empty. Unchecking special notes clears the field, so
            // notes from an earlier pick are not sent.
            if (amenitiesNotes.length() != 0) {
                paramJsonObj.put("amenityNotes", amenitiesNotes);
            }

            if (refreshmentNotes.length() != 0) {
                paramJsonObj.put("refreshmentNotes", refreshmentNotes);
            }


        } catch (JSONException e) {
            e.printStackTrace();

        }

        // Not cancelable, so the user cannot submit again while the request is in flight. Both
        // callbacks dismiss it.
        final ProgressDialog pd = new ProgressDialog(MeetingsActivity.this);
        pd.setMessage("Please wait");
        pd.setCancelable(false);
        pd.show();

        JsonParser jsonParser = new JsonParser();
        // Re-parses the org.json object's text into a Gson JsonObject, because the Retrofit method
        // takes a Gson body.
        JsonObject jsonObject = (JsonObject) jsonParser.parse(paramJsonObj.toString());

        APIInterface apiService =
                APIClient.getClient().create(APIInterface.class);
        // The header comes from Utils.getAdminHeader, so the booking is made with the admin
        // credentials.
        Call<ResponseBody> call = apiService.bookMeetingRoom(Utils.getAdminHeader(MeetingsActivity.this), jsonObject);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Checks isShowing before dismissing, so the dialog is closed only while it is
                // still showing.
                if (pd.isShowing()) {
                    pd.dismiss();
                }

                JSONObject jsonObject = null;
                // A 2xx status reads the body as JSON, shows its message and closes the screen.
                if (response.isSuccessful()) {
                    try {
                        jsonObject = new JSONObject(response.body().string());
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    GrievancesSuccessResponse grievancesResponse = new Gson().fromJson(jsonObject.toString(), GrievancesSuccessResponse.class);
                    Toast.makeText(MeetingsActivity.this, "" + grievancesResponse.getMessage(), Toast.LENGTH_LONG).show();
                    finish();
                } else if (response.code() == 401) {
                    Utils.unAuthoriseUser(MeetingsActivity.this);
                } else {
                    // For other statuses the error body is parsed. If parsing fails, jsonObject
                    // stays null and no message is shown.
                    try {
                        jsonObject = new JSONObject(response.errorBody().string());
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        GrievancesFaliurResponse grievancesFaliurResponse = new Gson().fromJson(jsonObject.toString(), GrievancesFaliurResponse.class);
                        Toast.makeText(MeetingsActivity.this, "" + grievancesFaliurResponse.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network or conversion failure only closes the dialog and logs. The form stays
                // filled, so the user can submit again.
                if (pd.isShowing()) {
                    pd.dismiss();
                }

                call.cancel();
                Utils.printLog("onFailure", "=======generateOtp=========" + t.getMessage());
            }

        });
    }

    /**
     * Shows a full-width dialog for entering one invitee. A valid entry is added both as a token
     * and to inviteesArrayList.
     */
    public void addInvitees(final Context context) {
        final Dialog adminSignInDialog = new Dialog(context);
        // Copies the window's current attributes so that only the width and height change.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(adminSignInDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The dialog is shown before setAttributes so that the width and height are applied to a
        // window that is already showing.
        adminSignInDialog.show();
        adminSignInDialog.getWindow().setAttributes(lp);

        // The content is set after show, so the view lookups below must come after this line.
        adminSignInDialog.setContentView(R.layout.dialog_add_invitees);

        final EditText edName = (EditText) adminSignInDialog.findViewById(R.id.edName);
        final EditText edEmail = (EditText) adminSignInDialog.findViewById(R.id.edEmail);
        final EditText edPhoneNumber = (EditText) adminSignInDialog.findViewById(R.id.edPhoneNumber);

        TextView txtAdd = (TextView) adminSignInDialog.findViewById(R.id.txtAdd);
        ImageView ivClose = (ImageView) adminSignInDialog.findViewById(R.id.ivClose);
        ivClose.setColorFilter(ContextCompat.getColor(context, R.color.close_gray));

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adminSignInDialog.dismiss();
            }
        });

        txtAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is added and the dialog stays open until every check in
                // validateInviteesField passes.
                if (validateInviteesField(edName, edEmail, edPhoneNumber)) {
                    // The cast assumes the context is an Activity. selectInvitees passes
                    // MeetingsActivity.this.
                    Utils.hideKeyboard((Activity) context);
                    adminSignInDialog.dismiss();
                    InviteeListResponse inviteeListResponse = new InviteeListResponse();
                    inviteeListResponse.setName(getEditText(edName));
                    inviteeListResponse.setEmail(getEditText(edEmail));
                    inviteeListResponse.setPhone(getEditText(edPhoneNumber));

                    // The token is added asynchronously, so getObjects may not list it the instant
                    // this returns.
                    completionView.addObjectAsync(inviteeListResponse);
                    inviteesArrayList.add(inviteeListResponse);

                    // Shows the token view once inviteesArrayList has any entries.
                    if (inviteesArrayList.size() == 0) {
                        completionView.setVisibility(View.INVISIBLE);
                    } else {
                        completionView.setVisibility(View.VISIBLE);
                    }

                }
            }
        });

        adminSignInDialog.show();
    }

    /**
     * Runs its checks in order (name, email present, email format, phone present, phone length)
     * and returns false at the first failure, showing a toast for that field. The rules themselves
     * are in Validator.
     */
    public boolean validateInviteesField(EditText edName, EditText edEmail, EditText edPhoneNumber) {

        if (!Validator.checkEmpty(edName)) {
            Toast.makeText(MeetingsActivity.this, "Enter Name", Toast.LENGTH_LONG).show();
            return false;
        }

        if (!Validator.checkEmpty(edEmail)) {
            Toast.makeText(MeetingsActivity.this, "Enter Email", Toast.LENGTH_LONG).show();
            return false;
        }

        // The email format check runs only after the empty check has passed.
        if (!Validator.checkEmail(edEmail)) {
            Toast.makeText(MeetingsActivity.this, "Enter Valid Email", Toast.LENGTH_LONG).show();
            return false;
        }


        if (!Validator.checkEmpty(edPhoneNumber)) {
            Toast.makeText(MeetingsActivity.this, "Enter Mobile number", Toast.LENGTH_LONG).show();
            return false;
        }

        // The length rule is in Validator.checkLength; the message shown here is only that the
        // number is not valid.
        if (!Validator.checkLength(edPhoneNumber)) {
            Toast.makeText(MeetingsActivity.this, "Enter valid Mobile number", Toast.LENGTH_LONG).show();
            return false;
        }


        return true;
    }

    /**
     * Lists three options and acts on the chosen label by comparing its text. Renaming a label
     * means changing both the array and the matching branch.
     */
    public void selectInvitees(final Activity activity, final ArrayList<GroupListResponse> arrayList) {
        final CharSequence[] options = {"Add Individual", "Add from Group", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select Option");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (options[which].equals("Add Individual")) {
                    dialog.dismiss();
                    addInvitees(MeetingsActivity.this);
                } else if (options[which].equals("Add from Group")) {
                    dialog.dismiss();
                    Intent intent = new Intent(MeetingsActivity.this, AddFromGroupActivity.class);
                    intent.putExtra("arrayList", arrayList);
                    startActivityForResult(intent, REQUEST_CODE_GROUP_LIST);
                } else if (options[which].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }

    /**
     * Checks the form in screen order and stops at the first failure, showing a toast for it. A
     * notes field is required only while it is visible, which happens only while its special-notes
     * entry is checked.
     */
    private boolean validateFields() {
        if (!Validator.checkEmpty(edName)) {
            Toast.makeText(MeetingsActivity.this, "Enter Meeting Name", Toast.LENGTH_LONG).show();
            return false;
        }

        // Counts the tokens in the completion view, so invitees added to the list but removed as
        // tokens do not count.
        if (completionView.getObjects().size() == 0) {
            Toast.makeText(MeetingsActivity.this, "Select Invitees", Toast.LENGTH_LONG).show();
            return false;
        }

        if (!Validator.checkEmpty(edStartDateTime)) {
            Toast.makeText(MeetingsActivity.this, "Select Start Date-Time", Toast.LENGTH_LONG).show();
            return false;

        }
        if (!Validator.checkEmpty(edEndDateTime)) {
            Toast.makeText(MeetingsActivity.this, "Select End Date-Time", Toast.LENGTH_LONG).show();
            return false;

        }

        // An empty id means the spinner is still on its placeholder, or no rooms were returned for
        // the chosen range.
        if (conferenceRoomId.length() == 0) {
            Toast.makeText(MeetingsActivity.this, getString(R.string.select_conference_room_location), Toast.LENGTH_LONG).show();
            return false;
        }

        // Visibility stands for the checked state of the special-notes entry, which the amenity
        // list callback toggles.
        if ( edAmenitiesNotes.getVisibility() == View.VISIBLE) {
            if (getEditText(edAmenitiesNotes).length() == 0) {
                Toast.makeText(MeetingsActivity.this, getString(R.string.enter_amenities_special_notes), Toast.LENGTH_LONG).show();
                return false;
            }
        }

        if ( edRefreshmentsNotes.getVisibility() == View.VISIBLE) {
            if (getEditText(edRefreshmentsNotes).length() == 0) {
                Toast.makeText(MeetingsActivity.this, R.string.enter_refreshments_special_notes, Toast.LENGTH_LONG).show();
                return false;
            }
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result except RESULT_OK is ignored below, including a cancelled chooser.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // For a picked file, the content Uri is turned into a file path, and that path is
            // uploaded at once.
            if (requestCode == Utils.PICK_FILE) {

                Uri selectedFileUri = data.getData();

                try {
                    // PathUtil.getPath resolves the Uri to a path. A null or empty path shows
                    // "File not found." and nothing is uploaded.
                    String selectedImagePath = PathUtil.getPath(this, selectedFileUri);
                    Utils.printLog("printLog", "====selected file =============" + selectedImagePath);
                    if (selectedImagePath != null) {
                        if (selectedImagePath.length() != 0) {
                            // The display name is the last path segment taken by
                            // getFileNameFromUrl. For example, ".../Download/plan.pdf" gives
                            // "plan.pdf".
                            uploadImage(selectedImagePath, getFileNameFromUrl(selectedImagePath));
                        } else {
                            Toast.makeText(MeetingsActivity.this, "File not found.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(MeetingsActivity.this, "File not found.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_CODE_GROUP_LIST) {

                // Only reads the extra when it is present. A result without it leaves the groups
                // and invitees unchanged.
                if (data != null && data.hasExtra("arrayList")) {
                    // Replaces the cached list, so each group's selected flag is kept for the next
                    // time the screen opens.
                    groupListResponseArrayList = (ArrayList<GroupListResponse>) data.getSerializableExtra("arrayList");
                    for (int i = 0; i < groupListResponseArrayList.size(); i++) {

                        // Adds every invitee of each selected group. The same person in two
                        // selected groups is added twice to inviteesArrayList.
                        if (groupListResponseArrayList.get(i).isSelected()) {

                            for (int j = 0; j < groupListResponseArrayList.get(i).getInvitees().size(); j++) {
                                completionView.addObjectAsync(groupListResponseArrayList.get(i).getInvitees().get(j));
                                inviteesArrayList.add(groupListResponseArrayList.get(i).getInvitees().get(j));
                            }

                        }
                    }

                    // Shows the token view when inviteesArrayList is non-empty, and hides it
                    // otherwise.
                    if (inviteesArrayList.size() == 0) {
                        completionView.setVisibility(View.INVISIBLE);
                    } else {
                        completionView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Uploads one file through UploadAdminImageService. On success, it records the returned URL
     * with its display name and rebuilds the attachment list.
     */
    public void uploadImage(String filePath, final String fileName) {

        HashMap<String, String> paramHashMap = new HashMap<>();
        // Form fields sent with the upload. The "type" value is passed to the server as given.
        paramHashMap.put("type", "9");
        paramHashMap.put("createThumb", "false");

        UploadAdminImageService.uploadAdminImage(MeetingsActivity.this, filePath, paramHashMap, new APICallback() {
            @Override
            public void onResponse(JSONObject jsonObject, String serviceType) {
                // Success is taken as any JSON object response. Its absolute URL becomes the
                // attachment sent with the booking.
                UploadImageResponse uploadImageResponse = new Gson().fromJson(jsonObject.toString(), UploadImageResponse.class);
                AttachFileData attachFileData = new AttachFileData(uploadImageResponse.getAbsoluteUrl(), fileName);
                // Files are appended in the order their uploads finish, which may differ from the
                // order they were picked.
                selectedFileArrayList.add(attachFileData);
                if (selectedFileArrayList.size() != 0) {
                    rvAttachedFile.setVisibility(View.VISIBLE);
                    rvAttachedFile.setLayoutManager(new LinearLayoutManager(MeetingsActivity.this));
                    // A new adapter is built on each upload. Its callback removes the entry at the
                    // tapped position, so that file is no longer sent on submit.
                    attachFileAdapter = new AttachFileAdapter(MeetingsActivity.this, selectedFileArrayList, new AmenitiesInterface() {
                        @Override
                        public void amenitiesOptionSelected(int position, boolean isChecked) {
                            selectedFileArrayList.remove(position);
                            attachFileAdapter.notifyDataSetChanged();
                        }
                    });
                    rvAttachedFile.setAdapter(attachFileAdapter);
                } else {
                    rvAttachedFile.setVisibility(View.GONE);
                }

            }

            @Override
            public void onResponse(JSONArray jsonArray, String serviceType) {

            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(MeetingsActivity.this, "" + error, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Fetches the groups with no parameters. Only a successful array response marks them loaded
     * and opens the option dialog.
     */
    private void getGroupList() {
        HashMap<String, String> paramsHashMap = new HashMap<>();
        GroupListService.getGroupList(MeetingsActivity.this, paramsHashMap, new APICallback() {
            @Override
            public void onResponse(JSONArray jsonArray, String serviceType) {
                // Set before parsing, so later taps open the dialog with this list without
                // fetching again.
                isGroupListLoaded = true;
                Type listType = new TypeToken<ArrayList<GroupListResponse>>() {
                }.getType();
                groupListResponseArrayList = new ArrayList<>();
                groupListResponseArrayList = new Gson().fromJson(jsonArray.toString(), listType);

                // Opens the option dialog right away, so the first tap on the link leads straight
                // to it once the data arrives.
                selectInvitees(MeetingsActivity.this, groupListResponseArrayList);

            }

            @Override
            public void onResponse(JSONObject jsonObject, String serviceType) {

            }

            @Override
            public void onFailure(String error) {
                // The loaded flag stays false, so the next tap on the link tries the fetch again.
                Toast.makeText(MeetingsActivity.this, "" + error, Toast.LENGTH_LONG).show();
            }
        });

    }
    /**
     * Opens a 12-hour time picker preset to the current time. The picked time is appended to the
     * start field, and the room list reloads when both fields have text.
     */
    public void openStartTimeDialog() {

        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        // The final false argument selects the 12-hour clock, which matches the "h:mm:ss a" text
        // from getTime.
        TimePickerDialog timePickerDialog = new TimePickerDialog(MeetingsActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Appends to the date already in the field, with a single space between the date
                // and the time.
                edStartDateTime.append(" " + getTime(selectedHour, selectedMinute));
                // Rooms are only fetched once both ends of the range are filled, so picking the
                // start alone does not start a request.
                if (edStartDateTime.getText().length() != 0 && edEndDateTime.getText().length() != 0) {
                    getConferenceRoomList(edStartDateTime.getText().toString(), edEndDateTime.getText().toString());
                }
            }

        }, hour, minute, false);

        timePickerDialog.setTitle("Select From Time");
        timePickerDialog.show();
    }
    /**
     * Same flow as the start time picker, for the end field. It also shows which field is still
     * missing when the range is incomplete.
     */
    public void openEndTimeDialog() {

            Calendar mcurrentTime = Calendar.getInstance();
            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            int minute = mcurrentTime.get(Calendar.MINUTE);
            TimePickerDialog timePickerDialog = new TimePickerDialog(MeetingsActivity.this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                    // Appends the end time after the end date, in the same "date time" format as
                    // the start field.
                    edEndDateTime.append(" " + getTime(selectedHour, selectedMinute));
                    // The start field is checked first, so a missing start date gets its own toast
                    // before the room list is requested.
                    if (edStartDateTime.getText().length() != 0) {
                        if (edEndDateTime.getText().length() != 0) {
                            getConferenceRoomList(edStartDateTime.getText().toString(), edEndDateTime.getText().toString());
                        } else {
                            Toast.makeText(MeetingsActivity.this, getString(R.string.select_end_date_time), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(MeetingsActivity.this, R.string.select_start_date_time, Toast.LENGTH_LONG).show();
                    }
                }

            }, hour, minute, false);
            timePickerDialog.setTitle("Select To Time");
            timePickerDialog.show();
    }

    /**
     * Formats a 24-hour clock value as 12-hour text with seconds fixed at zero. For example, hr 14
     * and min 5 give "2:05:00 PM" in the US locale.
     */
    private String getTime(int hr, int min) {
        // Only the hour, minute and second parts take part in the formatted text. The date part is
        // not printed by the pattern.
        Time tme = new Time(hr, min, 0);//seconds by default set to zero
        Format formatter;
        formatter = new java.text.SimpleDateFormat("h:mm:ss a", Locale.US);
        return formatter.format(tme);
    }


    /**
     * Opens the end-date picker preset to tomorrow, with today as the earliest allowed day. The
     * picked value goes to dateTo.
     */
    public void openEndDateDialog() {
        // Resets the shared start calendar to tomorrow. It is used only to preset the picker's
        // year, month and day.
        calendar.setTime(Utils.getStartDateForTomorrow());
       datePickerDialog = new DatePickerDialog(this, dateTo, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // The minimum date comes from Utils.getStartDateforToday, so days before today cannot be
        // picked.
        datePickerDialog.getDatePicker().setMinDate(Utils.getStartDateforToday().getTime());
        datePickerDialog.show();
    }

    /**
     * Asks for the rooms for the typed range, passing the two field texts as they are under
     * "Start" and "End". The result replaces the spinner's entries.
     */
    private void getConferenceRoomList(String startDate, String endDate) {
        HashMap<String, String> paramsHashMap = new HashMap<>();
        paramsHashMap.put("Start", startDate);
        paramsHashMap.put("End", endDate);
        ConferenceRoomListService.getConferenceRoomList(MeetingsActivity.this, paramsHashMap, new APICallback() {
            @Override
            public void onResponse(JSONArray jsonArray, String serviceType) {
                Type listType = new TypeToken<ArrayList<ConferenceRoomResponse>>() {
                }.getType();

                // Parses the array into ConferenceRoomResponse objects with Gson, using a
                // TypeToken to keep the generic list type.
                ArrayList<ConferenceRoomResponse> arrayList = new Gson().fromJson(jsonArray.toString(), listType);

                setConferenceRoomList(arrayList);
            }

            @Override
            public void onResponse(JSONObject jsonObject, String serviceType) {

            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(MeetingsActivity.this, "" + error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Rebuilds the spinner's list with a placeholder first, followed by the given rooms. An empty
     * input leaves only the placeholder.
     */
    public void setConferenceRoomList(ArrayList<ConferenceRoomResponse> arrayList) {

        conferenceRoomResponseArrayList = new ArrayList<>();
        // The placeholder's empty id is what the selection listener stores, so choosing it leaves
        // conferenceRoomId empty.
        conferenceRoomResponseArrayList.add(new ConferenceRoomResponse("", getString(R.string.select_conference_room_location), ""));
        if (arrayList.size() != 0) {
            conferenceRoomResponseArrayList.addAll(arrayList);
        }

        // A new adapter is set for every load, and the spinner reads from the new list held in
        // conferenceRoomResponseArrayList.
        ConferenceRoomAdapter conferenceRoomAdapter = new ConferenceRoomAdapter(this, conferenceRoomResponseArrayList);
        spLocation.setAdapter(conferenceRoomAdapter);


    }
    /**
     * Opens the start-date picker preset to tomorrow, with today as the earliest allowed day. The
     * picked value goes to dateFrom.
     */
    public void openStartDateDialog() {
        calendar.setTime(Utils.getStartDateForTomorrow());
        // The indices 1, 2 and 5 are Calendar.YEAR, Calendar.MONTH and Calendar.DAY_OF_MONTH.
        this.datePickerDialog = new DatePickerDialog(this, this.dateFrom, this.calendar.get(1), this.calendar.get(2), this.calendar.get(5));

        this.datePickerDialog.getDatePicker().setMinDate(Utils.getStartDateforToday().getTime());
        this.datePickerDialog.show();
    }

    /**
     * Loads the amenities into a three-column grid. Each check updates the item's selected flag,
     * which bookMeetingRoom reads on submit.
     */
    private void getAmenitiesList() {
        HashMap<String, String> paramsHashMap = new HashMap<>();
        AmenitiesListService.getAmenitiesList(MeetingsActivity.this, paramsHashMap, new APICallback() {
            @Override
            public void onResponse(JSONArray jsonArray, String serviceType) {
                Type listType = new TypeToken<ArrayList<AmenitiesResponse>>() {
                }.getType();
                // Replaces the list the field points to. The adapter and its callback are built
                // after this, so both use the new list.
                amenitiesResponseArrayList = new ArrayList<>();
                amenitiesResponseArrayList = new Gson().fromJson(jsonArray.toString(), listType);
                // A three-column vertical grid.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(MeetingsActivity.this, 3, GridLayoutManager.VERTICAL, false);
                rvAmenities.setLayoutManager(gridLayoutManager);
                // The callback gives the tapped position and the new checked state. The state is
                // stored on the item and the grid is redrawn.
                amenitiesAdapter = new AmenitiesAdapter(MeetingsActivity.this, amenitiesResponseArrayList, new AmenitiesInterface() {
                    @Override
                    public void amenitiesOptionSelected(int position, boolean isChecked) {
                        amenitiesResponseArrayList.get(position).setSelected(isChecked);
                        amenitiesAdapter.notifyDataSetChanged();

                        // Only the special-notes entry controls the notes field. Unchecking it
                        // clears the text and hides the field, so validateFields stops requiring
                        // it.
                        if (amenitiesResponseArrayList.get(position).getName().equals(getString(R.string.special_notes))) {
                            if (isChecked) {
                                edAmenitiesNotes.setVisibility(View.VISIBLE);
                            } else {
                                edAmenitiesNotes.setText("");
                                edAmenitiesNotes.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                rvAmenities.setAdapter(amenitiesAdapter);
            }

            @Override
            public void onResponse(JSONObject jsonObject, String serviceType) {

            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(MeetingsActivity.this, "" + error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loads the refreshments into a three-column grid, the same way as amenities. Checks are kept
     * on the item's selected flag, and refreshments are sent by id on submit.
     */
    private void getRefreshments() {
        HashMap<String, String> paramsHashMap = new HashMap<>();
        RefreshmentsListService.getRefreshmentsList(MeetingsActivity.this, paramsHashMap, new APICallback() {
            @Override
            public void onResponse(JSONArray jsonArray, String serviceType) {
                // Refreshments are parsed into AmenitiesResponse, so one adapter class serves both
                // grids.
                Type listType = new TypeToken<ArrayList<AmenitiesResponse>>() {
                }.getType();
                refreshmentsArrayList = new ArrayList<>();
                refreshmentsArrayList = new Gson().fromJson(jsonArray.toString(), listType);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(MeetingsActivity.this, 3, GridLayoutManager.VERTICAL, false);
                rvRefreshments.setLayoutManager(gridLayoutManager);
                // A separate adapter instance whose callback updates refreshmentsArrayList,
                // keeping the two grids' selections apart.
                refreshmentsAdapter = new AmenitiesAdapter(MeetingsActivity.this, refreshmentsArrayList, new AmenitiesInterface() {
                    @Override
                    public void amenitiesOptionSelected(int position, boolean isChecked) {
                        refreshmentsArrayList.get(position).setSelected(isChecked);
                        refreshmentsAdapter.notifyDataSetChanged();

                        // The special-notes entry here shows or clears edRefreshmentsNotes.
                        // Clearing it keeps old text out of refreshmentNotes.
                        if (refreshmentsArrayList.get(position).getName().equals(getString(R.string.special_notes))) {
                            if (isChecked) {
                                edRefreshmentsNotes.setVisibility(View.VISIBLE);
                            } else {
                                edRefreshmentsNotes.setText("");
                                edRefreshmentsNotes.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                rvRefreshments.setAdapter(refreshmentsAdapter);
            }

            @Override
            public void onResponse(JSONObject jsonObject, String serviceType) {

            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(MeetingsActivity.this, "" + error, Toast.LENGTH_LONG).show();
            }
        });
    }

}
