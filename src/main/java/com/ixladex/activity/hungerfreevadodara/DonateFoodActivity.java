/*
 * Builds one food donation and posts it. setContent wires the form and asks for the food
 * categories; only when they arrive is the item adapter made and the first row added, so until
 * then the add-item path does nothing and submit is refused. Each pickup field gets a date and
 * then a time, with the server's text kept in the field's tag. Submit clears focus, runs
 * validateFields and then donateFood, which reads the signed-in user from sessionManager and the
 * item rows from the adapter.
 */
package com.ixladex.activity.hungerfreevadodara;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.adapter.AddFoodItemAdapter;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.FoodItemRemoveInterface;
import com.ixladex.interfaces.IParseObjectListener;
import com.ixladex.model.FoodCategoryResponse;
import com.ixladex.model.FoodItemData;
import com.ixladex.retroutils.APIClient;
import com.ixladex.retroutils.APIInterface;
import com.ixladex.retroutils.JSONPostRequestResponse;
import com.ixladex.services.FoodCategoryService;
import com.ixladex.util.SessionManager;
import com.ixladex.util.Utils;
import com.ixladex.util.Validator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Donating food: the pickup address and window and one row per food item (category, shelf life in
 * hours, number of persons), posted as one donation (m/food-donations) in the signed-in user's
 * name.
 */
public class DonateFoodActivity extends BaseActivity implements View.OnClickListener {

    private EditText edAddress, edPickupStart, edPickupEnd;
    private TextView txtAddItem, txtSubmit;
    private RecyclerView rvFoodItem;
    private AddFoodItemAdapter addFoodItemAdapter;
    /**
     * The item rows shared with AddFoodItemAdapter. Rows added or removed here show up after
     * notifyDataSetChanged, and validateFields and donateFood read the rows back through the
     * adapter.
     */
    private ArrayList<FoodItemData> foodItemArrayList = new ArrayList<>();
    /**
     * Replaced by the parsed server list when the categories arrive and empty until then, which
     * addFoodItem checks.
     */
    private ArrayList<FoodCategoryResponse> foodCategoryArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_food);
        setContent();
    }

    private void setContent() {
        setToolbar(true, getString(R.string.donate_food));
        // sessionManager is not declared in this class. It is set here before anything reads it,
        // and donateFood takes the contact person from it.
        sessionManager = new SessionManager(this);

        edAddress = findViewById(R.id.edAddress);
        edPickupStart = findViewById(R.id.edPickupStart);
        edPickupEnd = findViewById(R.id.edPickupEnd);
        txtAddItem = findViewById(R.id.txtAddItem);
        txtSubmit = findViewById(R.id.txtSubmit);
        rvFoodItem = findViewById(R.id.rvFoodItem);
        rvFoodItem.setLayoutManager(new LinearLayoutManager(this));

        edPickupStart.setOnClickListener(this);
        edPickupEnd.setOnClickListener(this);
        txtAddItem.setOnClickListener(this);
        txtSubmit.setOnClickListener(this);

        // The request is asynchronous, so the screen shows with no item rows until the categories
        // answer.
        getFoodCategory();
    }

    @Override
    public void onClick(View view) {
        // A row keeps what was typed when its field loses focus: the field still being typed in
        // is let go before the rows are rebound or read.
        View focused = getWindow().getDecorView().findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
        switch (view.getId()) {
            case R.id.edPickupStart:
            case R.id.edPickupEnd:
                // Both pickup fields use the same picker; the clicked view is the field it fills.
                pickDateTime((EditText) view);
                break;
            case R.id.txtAddItem:
                addFoodItem();
                break;
            case R.id.txtSubmit:
                if (validateFields()) {
                    donateFood();
                }
                break;
        }
    }

    /**
     * The categories come first: every item row picks one of them. The form starts with one row.
     */
    private void getFoodCategory() {
        FoodCategoryService.foodCategory(this, new HashMap<String, String>(), new APICallback() {
            @Override
            public void onResponse(JSONArray jsonArray, String message) {
                foodCategoryArrayList = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<FoodCategoryResponse>>() {
                }.getType());
                // The adapter is made only here, so addFoodItem and validateFields treat a null
                // adapter as categories not yet loaded.
                addFoodItemAdapter = new AddFoodItemAdapter(DonateFoodActivity.this, foodItemArrayList, foodCategoryArrayList, null, new FoodItemRemoveInterface() {
                    @Override
                    public void removePosition(int position) {
                        // Removes the row at its position in the shared list, then refreshes the
                        // whole adapter.
                        foodItemArrayList.remove(position);
                        addFoodItemAdapter.notifyDataSetChanged();
                    }
                });
                rvFoodItem.setAdapter(addFoodItemAdapter);
                // If the server sends an empty list, addFoodItem adds nothing and the form stays
                // without rows.
                addFoodItem();
            }

            @Override
            public void onResponse(JSONObject jsonObject, String message) {
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(DonateFoodActivity.this, "" + error, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void addFoodItem() {
        // Until getFoodCategory succeeds, or when it returns no categories, the add-item button
        // does nothing.
        if (addFoodItemAdapter == null || foodCategoryArrayList == null || foodCategoryArrayList.isEmpty()) {
            return;
        }
        // A new row starts on the first category's id with its two text values empty, for the user
        // to fill in.
        foodItemArrayList.add(new FoodItemData(0, foodCategoryArrayList.get(0).getId(), "", ""));
        addFoodItemAdapter.notifyDataSetChanged();
    }

    /**
     * A date, then a time; the field shows it as the lists do and keeps the server's form
     * ("yyyy-MM-dd'T'HH:mm:ss") in its tag.
     */
    private void pickDateTime(final EditText editText) {
        final Calendar calendar = Calendar.getInstance();
        // calendar.set(year, month, day) keeps the current hour and minute, which the time picker
        // then opens at.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (datePicker, year, month, day) -> {
            calendar.set(year, month, day);
            new TimePickerDialog(this, (timePicker, hour, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                // Zeroing the seconds means 5:30 PM gives a tag ending in "T17:30:00"; the format
                // has no milliseconds.
                calendar.set(Calendar.SECOND, 0);
                // The tag is set before the text because the shown text is made from it.
                // validateFields checks the tag, not the text, to know whether a time was chosen.
                editText.setTag(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(calendar.getTime()));
                editText.setText(Utils.getDispFoodDate1((String) editText.getTag()));
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Days before the one Utils.getStartDateforToday gives cannot be picked; the time of day
        // is not limited.
        datePickerDialog.getDatePicker().setMinDate(Utils.getStartDateforToday().getTime());
        datePickerDialog.show();
    }

    /**
     * Stops at the first failing field with a toast; the item rows give their own messages.
     */
    private boolean validateFields() {
        if (!Validator.checkEmpty(edAddress)) {
            Toast.makeText(this, "Enter Address", Toast.LENGTH_LONG).show();
            return false;
        }
        if (edPickupStart.getTag() == null) {
            Toast.makeText(this, "Select Pickup Start Date-Time", Toast.LENGTH_LONG).show();
            return false;
        }
        if (edPickupEnd.getTag() == null) {
            Toast.makeText(this, "Select Pickup End Date-Time", Toast.LENGTH_LONG).show();
            return false;
        }
        // A null adapter means the categories never arrived, so there are no rows to check or to
        // send.
        if (addFoodItemAdapter == null) {
            Toast.makeText(this, "Food categories are not loaded yet", Toast.LENGTH_LONG).show();
            return false;
        }
        // Rows are checked in order, and the first bad shelf life or person count stops the
        // submit. With no rows the loop passes and the donation is posted with an empty
        // foodDetails.
        for (FoodItemData foodItemData : addFoodItemAdapter.getModifyList()) {
            if (!addFoodItemAdapter.validateShelfLife(foodItemData.getShelfLife())
                    || !addFoodItemAdapter.validateNoOfPerson(foodItemData.getNumberOfPersons())) {
                return false;
            }
        }
        return true;
    }

    private void donateFood() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject contactPerson = new JSONObject();
            contactPerson.put("firstName", sessionManager.getFirstName());
            contactPerson.put("lastName", sessionManager.getLastName());
            contactPerson.put("phone", sessionManager.getPhone());
            jsonObject.put("contactPerson", contactPerson);
            jsonObject.put("address", getEditText(edAddress));
            // The tags carry the server's "yyyy-MM-dd'T'HH:mm:ss" text, not the text shown in the
            // fields.
            jsonObject.put("pickupStart", edPickupStart.getTag());
            jsonObject.put("pickupEnd", edPickupEnd.getTag());

            JSONArray foodDetails = new JSONArray();
            for (FoodItemData foodItemData : addFoodItemAdapter.getModifyList()) {
                JSONObject food = new JSONObject();
                food.put("categoryid", foodItemData.getCategoryid());
                food.put("shelfLife", foodItemData.getShelfLife());
                food.put("numberOfPersons", foodItemData.getNumberOfPersons());
                foodDetails.put(food);
            }
            jsonObject.put("foodDetails", foodDetails);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Please wait");
        pd.setCancelable(false);
        pd.show();

        // Converted from org.json to Gson's JsonObject through its text form, which is the type
        // the donateFood call takes.
        JsonObject body = (JsonObject) new JsonParser().parse(jsonObject.toString());
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        // Sent with Utils.getHeader rather than the admin header.
        new JSONPostRequestResponse(this).getResponseObject(apiService.donateFood(Utils.getHeader(this), body), new IParseObjectListener() {
            @Override
            public void SuccessResponse(JSONObject response, String message) {
                pd.dismiss();
                Toast.makeText(DonateFoodActivity.this, "" + message, Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void ErrorResponse(String error) {
                // On error the screen stays open with the form as filled, ready to submit again.
                pd.dismiss();
                Toast.makeText(DonateFoodActivity.this, "" + error, Toast.LENGTH_LONG).show();
            }
        });
    }
}
