/*
 * Entry screen for this section, with two cards: the skill card opens SkillListActivity and the
 * location card opens LocationListActivity. Each launch passes a "title" extra from string
 * resources, which those screens show in their header and hand to their adapters.
 */
package com.ixladex.activity.vsafal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.ixladex.R;
import com.ixladex.activity.BaseActivity;

public class VSafalActivity extends BaseActivity implements View.OnClickListener {

    private CardView cvSkill, cvLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v_safal);

        setContent();
    }

    private void setContent() {
        setToolbar(true, "");

        cvSkill = findViewById(R.id.cvSkill);
        cvLocation = findViewById(R.id.cvLocation);

        cvSkill.setOnClickListener(this);
        cvLocation.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Clicks from views other than the two cards match no case and do nothing. The titles are
        // read from resources at click time, so they use the current configuration's strings.
        switch (view.getId()) {

            case R.id.cvSkill:
                Intent intentSkill = new Intent(VSafalActivity.this, SkillListActivity.class);
                intentSkill.putExtra("title", getResources().getString(R.string.search_by_skill_title));
                startActivity(intentSkill);
                break;

            case R.id.cvLocation:
                Intent intentLocation = new Intent(VSafalActivity.this, LocationListActivity.class);
                intentLocation.putExtra("title", getResources().getString(R.string.search_by_location_title));
                startActivity(intentLocation);
                break;
        }
    }
}
