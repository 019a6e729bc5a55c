/*
 * Shows the details of one shared item, passed in as a serialized HappinessMapResponse under the
 * "data" extra. setContent reads the extra, binds the views and fills them from the object's
 * fields. The photo card appears only for a non-empty photo name, which is turned into an image
 * URL. The title joins the category name and the sharer's name, and the modify date is reformatted
 * into the time field. Address and description are hidden whatever the data holds.
 */
package com.ixladex.activity.sharehappiness;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.model.HappinessMapResponse;
import com.ixladex.util.Utils;

public class ShareHappinessMapDetailsActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private ImageView imageView;
    private TextView txtTitle;
    private TextView txtAddress;
    private TextView txtTime;
    private TextView txtDescription;
    private CardView cardView;

    private String id;
    private HappinessMapResponse happinessMapResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_happiness_detail);

        setContent();
    }

    private void setContent() {
        setToolbar(true,"");

        if(getIntent()!=null)
        {
            if(getIntent().hasExtra("data"))
            {
                // Everything below reads this object, so callers must supply the "data" extra.
                happinessMapResponse= (HappinessMapResponse) getIntent().getSerializableExtra("data");
            }
        }

        imageView = (ImageView) findViewById(R.id.imageView);
        txtTitle = (TextView)findViewById(R.id.txtTitle);
        txtAddress = (TextView)findViewById(R.id.txtAddress);
        txtTime = (TextView)findViewById(R.id.txtTime);
        txtDescription = (TextView)findViewById(R.id.txtDescription);
        cardView = (CardView)findViewById(R.id.cardView);


        if(happinessMapResponse.getPhoto() != null) {
            if (happinessMapResponse.getPhoto().length() != 0) {
                cardView.setVisibility(View.VISIBLE);
                // The URL is the shared base URL, then the photo name, then ".jpg"; a photo named
                // abc loads HAPPINESS_IMAGE_SHARED_BASE_URL + "abc.jpg".
                Utils.loadImage(this, Utils.HAPPINESS_IMAGE_SHARED_BASE_URL+happinessMapResponse.getPhoto()+".jpg", imageView);
            } else {
                cardView.setVisibility(View.GONE);
            }
        }else{
            cardView.setVisibility(View.GONE);
        }


        // A null or empty category leaves the title with its layout text, and the sharer suffix
        // below is appended to that text.
        if(happinessMapResponse.getNameCategoryShare() != null){
            if(happinessMapResponse.getNameCategoryShare().length() != 0){
                txtTitle.setText(happinessMapResponse.getNameCategoryShare() );
            }
        }
        if(happinessMapResponse.getSharedByName() != null){
            if(happinessMapResponse.getSharedByName().length() != 0){
                // Appends rather than sets, so the category Food gives "Food shared by " followed
                // by the sharer's name.
                txtTitle.append(" shared by "+happinessMapResponse.getSharedByName() );
            }
        }

        // Address and description are hidden unconditionally, so no field of the response is shown
        // in them.
        txtAddress.setVisibility(View.GONE);

        // Converts from "yyyy-MM-dd HH:mm:ss" to day, full month name, year and 12-hour time with
        // AM/PM. Because it appends, any layout text in txtTime stays in front.
        if(happinessMapResponse.getModifyDate() != null){
            if(happinessMapResponse.getModifyDate().length() != 0){
                txtTime.append(Utils.changeDateFormat(happinessMapResponse.getModifyDate(),"yyyy-MM-dd HH:mm:ss","dd MMMM yyyy hh:mm a"));
            }else{
                txtTime.setVisibility(View.GONE);
            }
        }else{
            txtTime.setVisibility(View.GONE);
        }

        txtDescription.setVisibility(View.GONE);

    }


}
