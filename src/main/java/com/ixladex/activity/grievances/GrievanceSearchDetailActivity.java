/*
 * Shows one grievance passed from the search screen as a serialized "data" extra: contact details,
 * ward, area, category, type, description, status and attached images. Text fields show "-" when
 * their value is empty or, for the fields tested for null, missing. The status row is hidden
 * instead of showing "-". Non-empty image strings are collected into a horizontal RecyclerView,
 * and the image section is hidden when there are none.
 */
package com.ixladex.activity.grievances;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.adapter.GrievanceSearchDetailImageAdapter;
import com.ixladex.model.GrievanceSearchResponse;

import java.util.ArrayList;

public class GrievanceSearchDetailActivity extends BaseActivity {

    /**
     * Set from the "data" extra in setContent and then read with no null test, so callers must
     * supply the extra.
     */
    GrievanceSearchResponse grievanceSearchResponse;
    private TextView txtFullName, txtLandlineNumber, txtMobile, txtEmail, txtWard, txtArea,
            txtCategory, txtType, txtDesc, txtStatus;
    private RecyclerView recyclerView;
    private LinearLayout linImage, linStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grievance_search_detail);
        setContent();
    }

    private void setContent() {
        if (getIntent().hasExtra("data")) {
            grievanceSearchResponse = (GrievanceSearchResponse) getIntent().getSerializableExtra("data");
        }

        setToolbar(true, "");
        txtFullName = findViewById(R.id.txtFullName);
        txtLandlineNumber = findViewById(R.id.txtLandlineNumber);
        txtMobile = findViewById(R.id.txtMobile);
        txtEmail = findViewById(R.id.txtEmail);
        txtWard = findViewById(R.id.txtWard);
        txtArea = findViewById(R.id.txtArea);
        txtCategory = findViewById(R.id.txtCategory);
        txtType = findViewById(R.id.txtType);
        txtDesc = findViewById(R.id.txtDesc);
        recyclerView = findViewById(R.id.recyclerView);
        linImage = findViewById(R.id.linImage);

        linStatus = findViewById(R.id.linStatus);
        txtStatus = findViewById(R.id.txtStatus);

        // Name, landline, mobile and the five image fields are only tested for length, so the
        // response must carry strings there, possibly empty; an empty one shows "-" or is left
        // out.
        if (grievanceSearchResponse.getCitizenName().length() != 0)
            txtFullName.setText(grievanceSearchResponse.getCitizenName());
        else
            txtFullName.setText("-");

        if (grievanceSearchResponse.getTelephoneNumber().length() != 0)
            txtLandlineNumber.setText(grievanceSearchResponse.getTelephoneNumber());
        else
            txtLandlineNumber.setText("-");

        // Status hides its whole row when null or empty, rather than showing "-" like the other
        // fields do.
        if (grievanceSearchResponse.getStatus() != null) {
            if (grievanceSearchResponse.getStatus().length() != 0) {
                linStatus.setVisibility(View.VISIBLE);
                txtStatus.setText(grievanceSearchResponse.getStatus());
            } else
                linStatus.setVisibility(View.GONE);
        } else
            linStatus.setVisibility(View.GONE);

        if (grievanceSearchResponse.getMobileNumber().length() != 0)
            txtMobile.setText(grievanceSearchResponse.getMobileNumber());
        else
            txtMobile.setText("-");

        // Ward, area, category, type and description all follow one rule: null and empty both show
        // "-".
        if (grievanceSearchResponse.getWardNumber() != null) {
            if (grievanceSearchResponse.getWardNumber().length() != 0)
                txtWard.setText(grievanceSearchResponse.getWardNumber());
            else
                txtWard.setText("-");
        } else
            txtWard.setText("-");

        if (grievanceSearchResponse.getAreaName() != null) {
            if (grievanceSearchResponse.getAreaName().length() != 0)
                txtArea.setText(grievanceSearchResponse.getAreaName());
            else
                txtArea.setText("-");
        } else
            txtArea.setText("-");

        if (grievanceSearchResponse.getCategoryName() != null) {
            if (grievanceSearchResponse.getCategoryName().length() != 0)
                txtCategory.setText(grievanceSearchResponse.getCategoryName());
            else
                txtCategory.setText("-");
        } else
            txtCategory.setText("-");

        if (grievanceSearchResponse.getSubCategoryName() != null) {
            if (grievanceSearchResponse.getSubCategoryName().length() != 0)
                txtType.setText(grievanceSearchResponse.getSubCategoryName());
            else
                txtType.setText("-");
        } else
            txtType.setText("-");

        if (grievanceSearchResponse.getComplainDescription() != null) {
            if (grievanceSearchResponse.getComplainDescription().length() != 0)
                txtDesc.setText(grievanceSearchResponse.getComplainDescription());
            else
                txtDesc.setText("-");
        } else
            txtDesc.setText("-");

        // Horizontal and not reversed, so the images scroll side by side in list order.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(GrievanceSearchDetailActivity.this
                , LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // Only non-empty image strings are added, in the order ImgData, ImgData1, ImgData2,
        // ImgData3, ImgData4. The adapter shows them in that order.
        ArrayList<String> stringArrayList = new ArrayList<>();

        if (grievanceSearchResponse.getImgData().length() != 0) {
            stringArrayList.add(grievanceSearchResponse.getImgData());
        }
        if (grievanceSearchResponse.getImgData1().length() != 0) {
            stringArrayList.add(grievanceSearchResponse.getImgData1());
        }
        if (grievanceSearchResponse.getImgData2().length() != 0) {
            stringArrayList.add(grievanceSearchResponse.getImgData2());
        }
        if (grievanceSearchResponse.getImgData3().length() != 0) {
            stringArrayList.add(grievanceSearchResponse.getImgData3());
        }
        if (grievanceSearchResponse.getImgData4().length() != 0) {
            stringArrayList.add(grievanceSearchResponse.getImgData4());
        }

        // With no images the whole image section is hidden and no adapter is set on the list.
        if (stringArrayList.size() != 0) {
            linImage.setVisibility(View.VISIBLE);
            GrievanceSearchDetailImageAdapter grievanceSearchDetailImageAdapter =
                    new GrievanceSearchDetailImageAdapter(
                            GrievanceSearchDetailActivity.this,
                            stringArrayList);
            recyclerView.setAdapter(grievanceSearchDetailImageAdapter);
        } else {
            linImage.setVisibility(View.GONE);
        }
    }
}
