/*
 * Collects an event from the admin, checks it and posts it. setContent wires the fields and the
 * photo strip; picking a photo goes out to the gallery and comes back through onActivityResult,
 * which uploads the file and, only on success, appends its path and its URL to the two lists that
 * the adapter and addEvent share. Submit runs validateFields and then addEvent, which expands the
 * date range through getDates, builds the JSON body and closes the screen once the server accepts
 * it.
 */
package com.ixladex.activity.event;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.adapter.AddEventImageAdapter;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.IParseObjectListener;
import com.ixladex.interfaces.RemoveEventImageInterface;
import com.ixladex.interfaces.UploadEventImageInterface;
import com.ixladex.model.UploadImageResponse;
import com.ixladex.retroutils.APIClient;
import com.ixladex.retroutils.APIInterface;
import com.ixladex.retroutils.JSONPostRequestResponse;
import com.ixladex.services.UploadAdminImageService;
import com.ixladex.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Admin form that adds an event: name, description, address, first and last day, start and end
 * time, the pin's latitude and longitude (the city centre until changed) and photos, each uploaded
 * as it is picked. Posts adm/events with the admin header and closes on success, so EventActivity
 * lists the new event when it resumes.
 */
public class AddEventActivity extends BaseActivity implements View.OnClickListener {

    /**
     * edStartDate, edEndDate, edFromTime and edToTime are filled by the pickers that onClick
     * opens. addEvent reads every field as text through getEditText.
     */
    private EditText edName, edDescription, edAddress, edStartDate, edEndDate, edFromTime, edToTime, edLatitude, edLongitude;
    private RecyclerView recyclerView;
    // Index 0 is the upload tile's placeholder (see AddEventImageAdapter); later entries are the
    // picked files' paths, each uploaded to the URL at the same index of imageUrlList.
    private ArrayList<String> imagePathList = new ArrayList<>();
    /**
     * The uploaded photos' URLs, in the order they were picked; addEvent sends each one as an
     * image entry of mediaUrls. URL i belongs to path i + 1 of imagePathList, so three photos give
     * paths at 1 to 3 and URLs at 0 to 2.
     */
    private ArrayList<String> imageUrlList = new ArrayList<>();
    private AddEventImageAdapter addEventImageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event);
        setContent();
    }

    private void setContent() {
        setToolbar(true, getString(R.string.add_event));
        edName = findViewById(R.id.edName);
        edDescription = findViewById(R.id.edDescription);
        edAddress = findViewById(R.id.edAddress);
        edStartDate = findViewById(R.id.edStartDate);
        edEndDate = findViewById(R.id.edEndDate);
        edFromTime = findViewById(R.id.edFromTime);
        edToTime = findViewById(R.id.edToTime);
        edLatitude = findViewById(R.id.edLatitude);
        edLongitude = findViewById(R.id.edLongitude);
        recyclerView = findViewById(R.id.recyclerView);
        edLatitude.setText(Utils.MAP_LATITUDE);
        edLongitude.setText(Utils.MAP_LONGITUDE);

        // The empty first entry is the adapter's upload tile. It must be added before the adapter
        // is built so that the tile sits at position 0, which keeps every real photo one position
        // ahead of its URL.
        imagePathList.add("");
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        addEventImageAdapter = new AddEventImageAdapter(this, imagePathList, new UploadEventImageInterface() {
            @Override
            public void uploadEventImage() {
                // The gallery's answer comes back in onActivityResult under
                // Utils.PICK_IMAGE_GALLERY.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), Utils.PICK_IMAGE_GALLERY);
            }
        }, new RemoveEventImageInterface() {
            @Override
            public void removeEventImage(int eventImagePosition) {
                // Because of the tile at 0, position p in the strip holds path p and URL p - 1.
                // Removing the photo at position 2 drops path 2 and URL 1. Both lists must shrink
                // together, or later removals would drop the wrong URL.
                imagePathList.remove(eventImagePosition);
                imageUrlList.remove(eventImagePosition - 1);
                addEventImageAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(addEventImageAdapter);

        edStartDate.setOnClickListener(this);
        edEndDate.setOnClickListener(this);
        edFromTime.setOnClickListener(this);
        edToTime.setOnClickListener(this);
        findViewById(R.id.txtSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edStartDate:
            case R.id.edEndDate:
                // One picker serves both date fields; the clicked view tells it which field to
                // fill.
                openDateDialog((EditText) view);
                break;
            case R.id.edFromTime:
            case R.id.edToTime:
                openTimeDialog((EditText) view);
                break;
            case R.id.txtSubmit:
                if (validateFields()) {
                    addEvent();
                }
                break;
        }
    }

    private void openDateDialog(final EditText editText) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months run from 0, hence month + 1. The zero padding keeps the text
                // sortable, which validateFields relies on: March becomes "03".
                editText.setText(String.format(Locale.ENGLISH, "%04d/%02d/%02d", year, month + 1, day));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void openTimeDialog(final EditText editText) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens at the current time on a 12-hour clock. Only the hour and minute of the
        // chosen time are used.
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                Calendar time = Calendar.getInstance();
                time.set(Calendar.HOUR_OF_DAY, hour);
                time.set(Calendar.MINUTE, minute);
                // The time as the event records hold it, e.g. "06:30 PM".
                editText.setText(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(time.getTime()));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
    }

    /**
     * Stops at the first missing or wrong field with a toast. The last day may stay empty (a
     * one-day event) but may not come before the first; dates compare as "yyyy/MM/dd" text.
     */
    private boolean validateFields() {
        String message = null;
        // The description is not checked and may be sent empty.
        if (getEditText(edName).length() == 0) {
            message = "Enter event name.";
        } else if (getEditText(edAddress).length() == 0) {
            message = "Enter event address.";
        } else if (getEditText(edStartDate).length() == 0) {
            message = "Select event date.";
        } else if (getEditText(edEndDate).length() != 0 && getEditText(edEndDate).compareTo(getEditText(edStartDate)) < 0) {
            message = "End date is before start date.";
        } else if (getEditText(edFromTime).length() == 0 || getEditText(edToTime).length() == 0) {
            message = "Select event time.";
        } else if (!isNumber(getEditText(edLatitude)) || !isNumber(getEditText(edLongitude))) {
            message = "Enter a valid latitude and longitude.";
        }
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Double.parseDouble also accepts surrounding spaces and forms such as "1e2", so those count
     * as numbers here.
     */
    private static boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Every day from the first to the last ("yyyy/MM/dd"); without a last day, the first alone.
     */
    private JSONArray getDates(String startDate, String endDate) {
        // Walks one day at a time with Calendar.add, which rolls the month and year over. A first
        // day on the 30th of a 30-day month and a last day two days later give the 30th, the 1st
        // and the 2nd.
        JSONArray dates = new JSONArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(startDate));
            Date lastDate = format.parse(endDate.length() == 0 ? startDate : endDate);
            // Testing !after keeps the last day itself, so equal first and last days give one
            // entry.
            while (!calendar.getTime().after(lastDate)) {
                dates.put(format.format(calendar.getTime()));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dates;
    }

    private void addEvent() {
        JSONObject paramJsonObj = new JSONObject();
        // A JSONException skips the remaining puts, but the request below is still sent with the
        // keys added so far.
        try {
            paramJsonObj.put("name", getEditText(edName));
            paramJsonObj.put("description", getEditText(edDescription));
            paramJsonObj.put("address", getEditText(edAddress));
            paramJsonObj.put("dates", getDates(getEditText(edStartDate), getEditText(edEndDate)));
            JSONObject time = new JSONObject();
            time.put("from", getEditText(edFromTime));
            time.put("to", getEditText(edToTime));
            paramJsonObj.put("time", time);
            // validateFields has already checked that both values parse as doubles, so these calls
            // do not throw.
            paramJsonObj.put("latitude", Double.parseDouble(getEditText(edLatitude)));
            paramJsonObj.put("longitude", Double.parseDouble(getEditText(edLongitude)));
            JSONArray mediaUrls = new JSONArray();
            for (String url : imageUrlList) {
                JSONObject media = new JSONObject();
                media.put("url", url);
                media.put("type", Utils.MEDIA_TYPE_IMAGE);
                // The event screens show a photo by its thumbnail.
                media.put("thumbnailUrl", url);
                mediaUrls.put(media);
            }
            paramJsonObj.put("mediaUrls", mediaUrls);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dialog cannot be cancelled, so it blocks the form until one of the two callbacks
        // dismisses it.
        final ProgressDialog pd = new ProgressDialog(AddEventActivity.this);
        pd.setMessage("Please wait");
        pd.setCancelable(false);
        pd.show();

        // The body is built with org.json and handed to Gson's JsonObject through its text form,
        // which is the type the addEvent call takes.
        JsonObject jsonObject = (JsonObject) new JsonParser().parse(paramJsonObj.toString());
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        // Sent with Utils.getAdminHeader, not the Utils.getHeader that the food screens use.
        new JSONPostRequestResponse(this).getResponseObject(apiService.addEvent(Utils.getAdminHeader(this), jsonObject), new IParseObjectListener() {
            @Override
            public void SuccessResponse(JSONObject response, String message) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                Toast.makeText(AddEventActivity.this, "" + message, Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void ErrorResponse(String error) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                Toast.makeText(AddEventActivity.this, "" + error, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no data, is ignored.
        if (requestCode == Utils.PICK_IMAGE_GALLERY && resultCode == RESULT_OK && data != null) {
            final String imgPath = Utils.getRealPathFromURI(this, data.getData());
            // If Utils.getRealPathFromURI gives an empty path, the method stops here with a toast
            // and nothing is uploaded.
            if (imgPath.length() == 0) {
                Toast.makeText(this, "File not found.", Toast.LENGTH_LONG).show();
                return;
            }
            UploadAdminImageService.uploadAdminImage(this, imgPath, new HashMap<String, String>(), new APICallback() {
                @Override
                public void onResponse(JSONObject jsonObject, String serviceType) {
                    UploadImageResponse uploadImageResponse = new Gson().fromJson(jsonObject.toString(), UploadImageResponse.class);
                    // The path and the URL are appended together, and only after the upload
                    // succeeds, which keeps the one-position offset between the lists. A failed
                    // upload leaves both lists unchanged.
                    imagePathList.add(imgPath);
                    imageUrlList.add(uploadImageResponse.getAbsoluteUrl());
                    addEventImageAdapter.notifyDataSetChanged();
                }

                @Override
                public void onResponse(JSONArray jsonArray, String serviceType) {
                }

                @Override
                public void onFailure(String error) {
                    Toast.makeText(AddEventActivity.this, "" + error, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
