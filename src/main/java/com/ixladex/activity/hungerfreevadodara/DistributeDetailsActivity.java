/*
 * Shows one food donation, fetched by the id passed in the launching intent, and offers the next
 * step for it. setContent reads the "id" and "type" extras and starts the details request. The
 * reply is parsed with Gson and handed to setLayout, which fills in the name, address, pickup
 * window, contact, food list and booker. The "type" extra picks the action button. Available or
 * Expired gives Schedule Pickup, which books through donationBook and returns to
 * DistributeFoodActivity. Booked or Scheduled gives Distribute only when the session phone matches
 * the booker, and it opens ShareFoodActivity.
 */
package com.ixladex.activity.hungerfreevadodara;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.adapter.DistributeFoodItemAdapter;
import com.ixladex.interfaces.APICallback;
import com.ixladex.model.FoodDetailsResponse;
import com.ixladex.services.DistributeDetailsService;
import com.ixladex.services.DonationBookService;
import com.ixladex.util.SessionManager;
import com.ixladex.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class DistributeDetailsActivity extends BaseActivity {

    private Context mContext;
    private TextView txtName;
    private TextView txtAddress;
    private TextView txtDate;
    private TextView txtPickupTime;
    private TextView txtContactNumber;
    private TextView txtBookedBy;
    private LinearLayout linBookedBy;
    private LinearLayout linFoodDetail;
    private RecyclerView recyclerView;
    private LinearLayout linContent;
    /**
     * Both id and type default to an empty string, so the length check in the dialog and the
     * equalsIgnoreCase checks in setLayout see "" rather than null when an extra is absent.
     */
    private String id = "";
    private String type = "";
    private TextView txtProcure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribute_details);

        setContent();

    }

    private void setContent() {

        setToolbar(true, getString(R.string.distribute_food_details));

        mContext = this;
        sessionManager = new SessionManager(mContext);

        if (getIntent() != null) {
            if (getIntent().hasExtra("id")) {
                id = getIntent().getStringExtra("id");
                // The request goes out before the views below are looked up and before type is
                // read. Its callbacks write to those view fields and setLayout reads type, so the
                // reply must be delivered after setContent returns.
                distributeDetails(id);
            }
            if (getIntent().hasExtra("type")) {
                type = getIntent().getStringExtra("type");
            }
        }

        txtName = findViewById(R.id.txtName);
        txtAddress = findViewById(R.id.txtAddress);
        txtDate = findViewById(R.id.txtDate);
        txtPickupTime = findViewById(R.id.txtPickupTime);
        txtContactNumber = findViewById(R.id.txtContactNumber);
        txtBookedBy = findViewById(R.id.txtBookedBy);
        linBookedBy = findViewById(R.id.linBookedBy);
        linFoodDetail = findViewById(R.id.linFoodDetail);
        recyclerView = findViewById(R.id.recyclerView);
        linContent = findViewById(R.id.linContent);
        txtProcure = findViewById(R.id.txtProcure);
    }


    public void distributeDetails(String id) {

        DistributeDetailsService.distributeDetails(this, id, new APICallback() {
            @Override
            public void onResponse(JSONObject response, String status) {

                // A null parse result leaves the content area hidden. Any non-null object, even
                // one with every field missing, shows the area, and setLayout then skips whatever
                // is absent.
                FoodDetailsResponse foodDetailsResponse = new Gson().fromJson(response.toString(), FoodDetailsResponse.class);
                if (foodDetailsResponse != null) {
                    linContent.setVisibility(View.VISIBLE);
                    setLayout(foodDetailsResponse);
                } else {
                    linContent.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(String message) {
                // Concatenating with "" turns a null message into the text "null" in the toast.
                linContent.setVisibility(View.GONE);
                Toast.makeText(DistributeDetailsActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(JSONArray response, String status) {

            }
        });
    }


    public void donationBook(String id) {

        DonationBookService.donationBook(this, id, new APICallback() {
            @Override
            public void onResponse(JSONObject response, String status) {
                // On success the status string from the reply is what the user sees.
                Toast.makeText(DistributeDetailsActivity.this, "" + status, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(DistributeDetailsActivity.this, DistributeFoodActivity.class);
                // CLEAR_TOP removes the activities above an existing DistributeFoodActivity in the
                // task, this details screen included, so after booking the user lands back on the
                // list instead of stacking a new one on top.
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }


            @Override
            public void onFailure(String message) {
                Toast.makeText(DistributeDetailsActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(JSONArray response, String status) {

            }
        });
    }

    /**
     * Each view is written only when its source value is present and non-empty. Otherwise the view
     * keeps whatever text it already had, usually the layout's default.
     */
    private void setLayout(FoodDetailsResponse foodDetailsResponse) {
        

        if (foodDetailsResponse.getContactPerson() != null) {


            if (foodDetailsResponse.getContactPerson().getFirstName() != null && foodDetailsResponse.getContactPerson().getFirstName().length() != 0) {
                txtName.setText(foodDetailsResponse.getContactPerson().getFirstName());
            }           
            
            // The last name is appended after a space, so "First" and "Last" give "First Last". If
            // the first name is empty, the last name is appended to the view's existing text
            // instead.
            if (foodDetailsResponse.getContactPerson().getLastName() != null && foodDetailsResponse.getContactPerson().getLastName().length() != 0) {
               txtName.append(" "+foodDetailsResponse.getContactPerson().getLastName());
            }           
        }

        if (foodDetailsResponse.getAddress() != null && foodDetailsResponse.getAddress().length() != 0) {
            txtAddress.setText(foodDetailsResponse.getAddress());
        }

        if (foodDetailsResponse.getPickupStart() != null && foodDetailsResponse.getAddress() != null && foodDetailsResponse.getAddress().length() != 0) {
            txtAddress.setText(foodDetailsResponse.getAddress());
        }

        

        if (foodDetailsResponse.getPickupStart() != null && foodDetailsResponse.getPickupStart().length() != 0) {
            // The start is shown alone first; the block below appends the end to it.
            txtPickupTime.setText(Utils.getDispFoodDate1(foodDetailsResponse.getPickupStart()));
        }

        if (foodDetailsResponse.getPickupStart() != null && foodDetailsResponse.getPickupEnd() != null && foodDetailsResponse.getPickupStart().length() != 0 && foodDetailsResponse.getPickupEnd().length() != 0) {
            String StartDate = Utils.changeDateFormat(foodDetailsResponse.getPickupStart(), "yyyy-MM-dd'T'hh:mm:ss", "yyyy-MM-dd");
            String EndDate = Utils.changeDateFormat(foodDetailsResponse.getPickupEnd(), "yyyy-MM-dd'T'hh:mm:ss", "yyyy-MM-dd");
            // Start and end are compared only by their yyyy-MM-dd part. On the same day the end is
            // appended in the getDispFoodDate2 form, otherwise in the full getDispFoodDate1 form,
            // giving "start - end".
            if (StartDate.equalsIgnoreCase(EndDate)) {
                txtPickupTime.append(" - " + Utils.getDispFoodDate2(foodDetailsResponse.getPickupEnd()));
            } else {
                txtPickupTime.append(" - " + Utils.getDispFoodDate1(foodDetailsResponse.getPickupEnd()));
            }
        }

        if (foodDetailsResponse.getContactPerson() != null) {

            if (foodDetailsResponse.getContactPerson().getFirstName() != null && foodDetailsResponse.getContactPerson().getFirstName().length() != 0) {
                txtContactNumber.setText(foodDetailsResponse.getContactPerson().getFirstName());
            }         
            
            if (foodDetailsResponse.getContactPerson().getLastName() != null && foodDetailsResponse.getContactPerson().getLastName().length() != 0) {
               txtContactNumber.append(" "+foodDetailsResponse.getContactPerson().getLastName());
            }

            // The contact line is built as "First Last (phone)", and each part is added only when
            // present.
            if (foodDetailsResponse.getContactPerson().getPhone() != null && foodDetailsResponse.getContactPerson().getPhone().length() != 0) {
               txtContactNumber.append(" ("+foodDetailsResponse.getContactPerson().getPhone()+")");
            }

        }


        if (foodDetailsResponse.getFoodDetails() != null) {
            // An empty or missing food list hides the whole food section instead of showing an
            // empty list.
            if (foodDetailsResponse.getFoodDetails().size() != 0) {
                linFoodDetail.setVisibility(View.VISIBLE);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setHasFixedSize(true);
                DistributeFoodItemAdapter bookingFoodAdapter = new DistributeFoodItemAdapter(this, foodDetailsResponse.getFoodDetails());
                recyclerView.setAdapter(bookingFoodAdapter);

            } else {
                linFoodDetail.setVisibility(View.GONE);
            }
        } else {
            linFoodDetail.setVisibility(View.GONE);
        }

        // When bookedBy is null the booked-by row keeps its layout visibility. Otherwise the first
        // name decides visibility first, and a non-empty last name or phone switches the row back
        // to visible even when the first name was empty.
        if (foodDetailsResponse.getBookedBy() != null) {

            if (foodDetailsResponse.getBookedBy().getFirstName() != null) {
                if(foodDetailsResponse.getBookedBy().getFirstName().length() != 0) {
                    linBookedBy.setVisibility(View.VISIBLE);
                    txtBookedBy.setText(foodDetailsResponse.getBookedBy().getFirstName());
                }else {
                    linBookedBy.setVisibility(View.GONE);
                }         
            }else {
                linBookedBy.setVisibility(View.GONE);
            }         
            
            if (foodDetailsResponse.getBookedBy().getLastName() != null && foodDetailsResponse.getBookedBy().getLastName().length() != 0) {
                linBookedBy.setVisibility(View.VISIBLE);
               txtBookedBy.append(" "+foodDetailsResponse.getBookedBy().getLastName());
            }

            if (foodDetailsResponse.getBookedBy().getPhone() != null && foodDetailsResponse.getBookedBy().getPhone().length() != 0) {
                linBookedBy.setVisibility(View.VISIBLE);
               txtBookedBy.append(" ("+foodDetailsResponse.getBookedBy().getPhone()+")");
            }

        }

        // type comes from the intent extra and is matched ignoring case. A missing extra leaves
        // "", which falls through to the hidden button at the end.
        if (type.equalsIgnoreCase("Available")||type.equalsIgnoreCase("Expired")) {
            txtProcure.setVisibility(View.VISIBLE);
            txtProcure.setText("Schedule Pickup");
            txtProcure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog cannot be dismissed by tapping outside, so only Yes or No closes
                    // it. Yes books only when an id was received.
                    new AlertDialog.Builder(DistributeDetailsActivity.this)
                            .setMessage("Are you sure you will pick up the food item(s) as per the location and time mentioned?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (id.length() != 0) {
                                       donationBook(id);
                                    }
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();

                }
            });
        } else if (type.equalsIgnoreCase("Booked")||type.equalsIgnoreCase("Scheduled")) {
            // Only the user whose session phone matches the booker's phone, ignoring case, gets
            // Distribute. Without a bookedBy phone in the reply, no button is shown.
            if (foodDetailsResponse.getBookedBy() != null && foodDetailsResponse.getBookedBy().getPhone() != null
                    && foodDetailsResponse.getBookedBy().getPhone().equalsIgnoreCase(sessionManager.getPhone())) {
                txtProcure.setVisibility(View.VISIBLE);
            txtProcure.setText("Distribute");
            txtProcure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name passed on is the text setLayout built in txtName, not the raw first
                    // and last name.
                    startActivity(new Intent(DistributeDetailsActivity.this, ShareFoodActivity.class).putExtra("name",txtName.getText().toString()).putExtra("id",id) );
                }
            });
            }else {
                txtProcure.setVisibility(View.GONE);
            }   
        } else {
            txtProcure.setVisibility(View.GONE);
        }
    }

}
