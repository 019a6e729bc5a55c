/*
 * Shows one plant's details, fetched by the id from the launching intent. setContent binds the
 * views and starts the fetch. The callback parses the JSON with Gson, stores the result and fills
 * the screen through the overloaded setContentView. That method picks a header image, builds a
 * horizontal media strip and hides each row whose text is null or empty. The selected media url is
 * shared state: it is set from the first media item, replaced when the strip reports a choice, and
 * read by the play button. The show-on-map link reads the stored response, so it must cope with a
 * fetch that has not finished.
 */
package com.ixladex.activity.plant;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.gson.Gson;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.activity.event.EventPlayVideoActivity;
import com.ixladex.adapter.EventDetailImageAdapter;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.HeritageInterface;
import com.ixladex.model.MediaUrl;
import com.ixladex.model.PlantDetailsResponse;
import com.ixladex.services.PlantDetailService;
import com.ixladex.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlantDetailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout linTitle,linSciName,linLocalName,linSanName,linFamily,linHeight,linCountry,linFlowering,linFruiting,linContentView;
    private TextView txtTitle,txtContent,txtSciName,txtLocalName,txtSanName,txtFamily,txtHeight,txtCountry,txtFlowering,txtFruiting,txtShowOnMap;
    private GoogleMap gMap;
    private RecyclerView recyclerView;
    private ImageView ivHeader,ivPlay;
    /**
     * selectedVideoUrl stays empty until media arrives, so a play tap before then sends an empty
     * url; id stays empty when the intent lacks the extra.
     */
    private String selectedVideoUrl="",id="";
    /**
     * Null until the fetch succeeds; onClick checks it before reading the name.
     */
    private PlantDetailsResponse plantDetailsResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_palnt_detail);
        setContent();
    }

    private void setContent() {
        setToolbar(true, "");
        // Without an "id" extra the fetch below still runs, using the empty string.
        if (getIntent()!=null && getIntent().hasExtra("id")){
            id = getIntent().getStringExtra("id");
        }
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        ivHeader=(ImageView)findViewById(R.id.ivHeader);
        ivPlay = (ImageView)findViewById(R.id.ivPlay);
        txtTitle = (TextView)findViewById(R.id.txtTitle);
        txtContent = (TextView)findViewById(R.id.txtContent);
        linSciName=(LinearLayout)findViewById(R.id.linSciName);
        txtSciName=(TextView)findViewById(R.id.txtSciName);
        linLocalName=(LinearLayout)findViewById(R.id.linLocalName);
        txtLocalName=(TextView)findViewById(R.id.txtLocalName);
        linSanName=(LinearLayout)findViewById(R.id.linSanName);
        txtSanName=(TextView)findViewById(R.id.txtSanName);
        linFamily=(LinearLayout)findViewById(R.id.linFamily);
        txtFamily=(TextView)findViewById(R.id.txtFamily);
        linHeight=(LinearLayout)findViewById(R.id.linHeight);
        txtHeight=(TextView)findViewById(R.id.txtHeight);
        linCountry=(LinearLayout)findViewById(R.id.linCountry);
        txtCountry=(TextView)findViewById(R.id.txtCountry);
        linFlowering=(LinearLayout)findViewById(R.id.linFlowering);
        txtFlowering=(TextView)findViewById(R.id.txtFlowering);
        linFruiting=(LinearLayout)findViewById(R.id.linFruiting);
        txtFruiting=(TextView)findViewById(R.id.txtFruiting);

        txtShowOnMap=(TextView)findViewById(R.id.txtShowOnMap);
        linContentView=(LinearLayout)findViewById(R.id.linContentView);
        linTitle=(LinearLayout)findViewById(R.id.linTitle);
        // The fetch starts only after every view has been looked up, because the success callback
        // writes into all of them.
        getPlantDetail(id);
        ivPlay.setOnClickListener(this);
        txtShowOnMap.setOnClickListener(this);

    }
    /**
     * Hands the request to PlantDetailService; only the JSONObject response is used, and the
     * JSONArray variant does nothing.
     */
    private void getPlantDetail(String id) {
        PlantDetailService.getPlantDetailService(PlantDetailActivity.this, id, new APICallback() {
            @Override
            public void onResponse(JSONObject response, String message) {
                Gson gson=new Gson();
                // The whole object is mapped onto PlantDetailsResponse and stored in the field
                // before display, so onClick can read the name later.
                plantDetailsResponse=gson.fromJson(response.toString(), PlantDetailsResponse.class);
                setContentView(plantDetailsResponse);
            }

            @Override
            public void onResponse(JSONArray response, String message) {

            }

            @Override
            public void onFailure(String message) {
                // On failure the screen closes and the message is toasted; the ""+ prefix turns a
                // null message into the text "null" rather than passing null.
                finish();
                Toast.makeText(PlantDetailActivity.this, ""+message, Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * This overload takes the parsed response, not a layout; it only fills views that were already
     * inflated in onCreate.
     */
    public void setContentView(PlantDetailsResponse plantDetailsResponse){
        // With no media the default header drawable is shown, and the play icon's visibility is
        // left as it was.
        if(plantDetailsResponse.getMediaUrls().size()>0){
            selectedVideoUrl = plantDetailsResponse.getMediaUrls().get(0).getUrl();

            // For a video the thumbnail is preferred and the video url is the fallback; for any
            // other type the url is preferred and the thumbnail is the fallback. For example, a
            // video with thumbnailUrl "" loads its url, while an image whose url is null loads its
            // thumbnail.
            if(plantDetailsResponse.getMediaUrls().get(0).getType().equalsIgnoreCase(Utils.MEDIA_TYPE_VIDEO)){
                // The play icon shows only for video, which is matched against
                // Utils.MEDIA_TYPE_VIDEO ignoring case.
                ivPlay.setVisibility(View.VISIBLE);
                if(plantDetailsResponse.getMediaUrls().get(0).getThumbnailUrl()!= null){
                    if(plantDetailsResponse.getMediaUrls().get(0).getThumbnailUrl().length() != 0){
                        Utils.loadImage(PlantDetailActivity.this,plantDetailsResponse.getMediaUrls().get(0).getThumbnailUrl(), ivHeader);
                    }
                    else{
                        Utils.loadImage(PlantDetailActivity.this,plantDetailsResponse.getMediaUrls().get(0).getUrl(), ivHeader);
                    }
                }
                else{
                    Utils.loadImage(PlantDetailActivity.this,plantDetailsResponse.getMediaUrls().get(0).getUrl(), ivHeader);
                }
            }
            else{
                ivPlay.setVisibility(View.GONE);
                if(plantDetailsResponse.getMediaUrls().get(0).getUrl()!= null){
                    if(plantDetailsResponse.getMediaUrls().get(0).getUrl().length() != 0){
                        Utils.loadImage(PlantDetailActivity.this,plantDetailsResponse.getMediaUrls().get(0).getUrl(), ivHeader);
                    }
                    else{
                        Utils.loadImage(PlantDetailActivity.this,plantDetailsResponse.getMediaUrls().get(0).getThumbnailUrl(), ivHeader);
                    }
                }
                else{
                    Utils.loadImage(PlantDetailActivity.this,plantDetailsResponse.getMediaUrls().get(0).getThumbnailUrl(), ivHeader);
                }
            }
        }
        else{
            ivHeader.setImageResource(R.drawable.bg_plant_header);
        }

        // A horizontal strip over the same media list whose first item already drives the header
        // above.
        LinearLayoutManager layoutManager = new LinearLayoutManager(PlantDetailActivity.this,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the full media list and reports a chosen item through the callback
        // below.
        EventDetailImageAdapter imageAdapter = new EventDetailImageAdapter(PlantDetailActivity.this,plantDetailsResponse.getMediaUrls(), new HeritageInterface() {
            @Override
            public void getSelectedHeritageData(MediaUrl mediaUrl) {
                selectedVideoUrl = mediaUrl.getUrl();
                if(mediaUrl.getType().equalsIgnoreCase(Utils.MEDIA_TYPE_VIDEO)){
                    ivPlay.setVisibility(View.VISIBLE);
                    if(mediaUrl.getThumbnailUrl()!= null){
                        if(mediaUrl.getThumbnailUrl().length() != 0){
                            Utils.loadImage(PlantDetailActivity.this,mediaUrl.getThumbnailUrl(), ivHeader);
                        }
                        else{
                            Utils.loadImage(PlantDetailActivity.this,mediaUrl.getUrl(), ivHeader);
                        }
                    }
                    else{
                        Utils.loadImage(PlantDetailActivity.this,mediaUrl.getUrl(), ivHeader);
                    }
                }
                else{
                    ivPlay.setVisibility(View.GONE);
                    if(mediaUrl.getUrl()!= null){
                        if(mediaUrl.getUrl().length() != 0){
                            Utils.loadImage(PlantDetailActivity.this,mediaUrl.getUrl(), ivHeader);
                        }
                        else{
                            Utils.loadImage(PlantDetailActivity.this,mediaUrl.getThumbnailUrl(), ivHeader);
                        }
                    }
                    else{
                        Utils.loadImage(PlantDetailActivity.this,mediaUrl.getThumbnailUrl(), ivHeader);
                    }
                }
            }
        });
        recyclerView.setAdapter(imageAdapter);

        // Each text row below follows one rule: when the value is non-null and non-empty, the row
        // is made visible and its text is set; otherwise the row is set to GONE, so an absent
        // field leaves no empty label.
        if(plantDetailsResponse.getName() != null ){
            if(plantDetailsResponse.getName().length()!=0){
                linTitle.setVisibility(View.VISIBLE);
                txtTitle.setText(plantDetailsResponse.getName());
            }
            else{
                linTitle.setVisibility(View.GONE);
            }
        }
        else{
            linTitle.setVisibility(View.GONE);
        }

        if(plantDetailsResponse.getSciencetificName()!=null){
            if(plantDetailsResponse.getSciencetificName().length()!=0){
                linSciName.setVisibility(View.VISIBLE);
                txtSciName.setText(plantDetailsResponse.getSciencetificName());
            }
            else{
                linSciName.setVisibility(View.GONE);
            }
        }
        else{
            linSciName.setVisibility(View.GONE);
        }
        if(plantDetailsResponse.getLocalName() != null ){
            if(plantDetailsResponse.getLocalName().length()!=0){
                linLocalName.setVisibility(View.VISIBLE);
                txtLocalName.setText(plantDetailsResponse.getLocalName());
            }
            else{
                linLocalName.setVisibility(View.GONE);
            }
        }
        else{
            linLocalName.setVisibility(View.GONE);
        }

        if(plantDetailsResponse.getSanskritName() != null){
            if(plantDetailsResponse.getSanskritName().length()!=0){
                linSanName.setVisibility(View.VISIBLE);
                txtSanName.setText(plantDetailsResponse.getSanskritName());
            }
            else{
                linSanName.setVisibility(View.GONE);
            }
        }
        else{
            linSanName.setVisibility(View.GONE);
        }

        if(plantDetailsResponse.getFamily()!=null){
            if(plantDetailsResponse.getFamily().length()!=0){
                linFamily.setVisibility(View.VISIBLE);
                txtFamily.setText(plantDetailsResponse.getFamily());
            }
            else{
                linFamily.setVisibility(View.GONE);
            }
        }
        else{
            linFamily.setVisibility(View.GONE);
        }

        if(plantDetailsResponse.getHeight() != null ){
            if(plantDetailsResponse.getHeight().length()!=0){
                linHeight.setVisibility(View.VISIBLE);
                // The appended empty string yields the height value as a String for setText.
                txtHeight.setText(plantDetailsResponse.getHeight()+"");
            }
            else{
                linHeight.setVisibility(View.GONE);
            }
        }
        else{
            linHeight.setVisibility(View.GONE);
        }

        if(plantDetailsResponse.getOriginCountry() != null){
            if(plantDetailsResponse.getOriginCountry().length()!=0){
                linCountry.setVisibility(View.VISIBLE);
                txtCountry.setText(plantDetailsResponse.getOriginCountry());
            }
            else{
                linCountry.setVisibility(View.GONE);
            }
        }
        else{
            linCountry.setVisibility(View.GONE);
        }

        if(plantDetailsResponse.getFlowering() != null){
            if(plantDetailsResponse.getFlowering().length()!=0){
                linFlowering.setVisibility(View.VISIBLE);
                txtFlowering.setText(plantDetailsResponse.getFlowering());
            }
            else{
                linFlowering.setVisibility(View.GONE);
            }
        }
        else{
            linFlowering.setVisibility(View.GONE);
        }

        if(plantDetailsResponse.getFruiting() != null){
            if(plantDetailsResponse.getFruiting().length()!=0){
                linFruiting.setVisibility(View.VISIBLE);
                txtFruiting.setText(plantDetailsResponse.getFruiting());
            }
            else{
                linFruiting.setVisibility(View.GONE);
            }
        }
        else{
            linFruiting.setVisibility(View.GONE);
        }

        // The history text fills the main content block, which is hidden in the same way when the
        // text is missing.
        if(plantDetailsResponse.getHistory()!=null){
            if(plantDetailsResponse.getHistory().length() != 0){
                linContentView.setVisibility(View.VISIBLE);
                txtContent.setText(plantDetailsResponse.getHistory());
            }
            else{
                linContentView.setVisibility(View.GONE);
            }
        }
        else{
            linContentView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater=getMenuInflater();
        menuInflater.inflate(R.menu.menu_plant,menu);
        // Uses the same menu as the plant home screen with the info item hidden; action_info must
        // exist in menu_plant, because setVisible is called directly on the item that findItem
        // returns.
        MenuItem item = menu.findItem(R.id.action_info);
        item.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the QR and search items are handled here; any other id goes to the superclass.
        switch (item.getItemId()){
            case R.id.action_qr:
                startActivity(new Intent(this,QRCodeScanningActivity.class));
                return true;
            case R.id.action_search:
                startActivity(new Intent(this,PlantSearchActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivPlay:
                // Plays whichever url was chosen last, either the first media item's or one picked
                // in the strip, and passes the plant header drawable under resourceId.
                startActivity(new Intent(this, EventPlayVideoActivity.class).putExtra("url",selectedVideoUrl).putExtra("resourceId",R.drawable.bg_plant_header));
                break;
            case R.id.txtShowOnMap:
                // Opens the map with the same type 1 that the home screen sends and adds
                // plantName, which is empty when the name is null or empty or the details have not
                // loaded.
                Intent intent = new Intent(this,PlantMapActivity.class);
                intent.putExtra("type",1);
                // details may not have loaded yet
                if(plantDetailsResponse != null && plantDetailsResponse.getName() != null){
                    if(plantDetailsResponse.getName().length() != 0){
                        intent.putExtra("plantName",plantDetailsResponse.getName());
                    }
                    else{
                        intent.putExtra("plantName","");
                    }
                }
                else{
                    intent.putExtra("plantName","");
                }
                startActivity(intent);
                break;
        }
    }
}
