/*
 * Detail screen for one zoo entry, identified by the "id" intent extra. Once the views are bound,
 * the id goes to ZooDetailService; an object response is parsed with Gson into zooDetailResponse
 * and handed to the setContentView(ZooDetailResponse) overload. That overload fills the header
 * image, a horizontal media strip and the text rows, hiding any row whose value is null or empty.
 * selectedVideoUrl is shared by that binding, the strip's selection callback and the play button,
 * so the play button opens whatever media was last shown in the header. zooDetailResponse stays
 * null until a response arrives, and the show-on-map click allows for that.
 */
package com.ixladex.activity.zoo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.activity.event.EventPlayVideoActivity;
import com.ixladex.activity.plant.PlantMapActivity;
import com.ixladex.activity.plant.QRCodeScanningActivity;
import com.ixladex.adapter.EventDetailImageAdapter;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.HeritageInterface;
import com.ixladex.model.MediaUrl;
import com.ixladex.model.ZooDetailResponse;
import com.ixladex.services.ZooDetailService;
import com.ixladex.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZooDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView txtTitle, txtContent, txtSciName, txtFamily, txtGroup, txtLifespan, txtLength, txtDiet, txtActivity, txtLocalName, txtShowOnMap;
    private ImageView ivHeader, ivPlay;
    private LinearLayout linSciName, linFamily, linGroup, linLifespan, linLength, linDiet, linActivity, linLocalName, linTitle, linContentView;
    private RecyclerView recyclerView;
    /**
     * Null until the service answers; the show-on-map click reads it later.
     */
    private ZooDetailResponse zooDetailResponse;
    /**
     * URL handed to the video player. It starts empty, is set from the first media item, and is
     * replaced on each strip selection whatever that item's type is.
     */
    private String selectedVideoUrl = "";
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoo_detail);
        setContent();
    }

    /**
     * Runs once from onCreate after the layout is set, because findViewById cannot find these ids
     * before the layout exists.
     */
    private void setContent() {
        setToolbar(true, "");
        // id stays empty when the intent carries no "id" extra, and that empty value is still sent
        // to the service.
        if (getIntent() != null) {
            if (getIntent().hasExtra("id")) {
                id = getIntent().getStringExtra("id");
            }
        }
        recyclerView = findViewById(R.id.recyclerView);
        ivHeader = findViewById(R.id.ivHeader);
        ivPlay = findViewById(R.id.ivPlay);
        txtTitle = findViewById(R.id.txtTitle);
        txtContent = findViewById(R.id.txtContent);
        linSciName = findViewById(R.id.linSciName);
        txtSciName = findViewById(R.id.txtSciName);
        linFamily = findViewById(R.id.linFamily);
        txtFamily = findViewById(R.id.txtFamily);
        linGroup = findViewById(R.id.linGroup);
        txtGroup = findViewById(R.id.txtGroup);
        linLifespan = findViewById(R.id.linLifespan);
        txtLifespan = findViewById(R.id.txtLifespan);
        linLength = findViewById(R.id.linLength);
        txtLength = findViewById(R.id.txtLength);
        linDiet = findViewById(R.id.linDiet);
        txtDiet = findViewById(R.id.txtDiet);
        linActivity = findViewById(R.id.linActivity);
        txtActivity = findViewById(R.id.txtActivity);
        linLocalName = findViewById(R.id.linLocalName);
        txtLocalName = findViewById(R.id.txtLocalName);
        linTitle = findViewById(R.id.linTitle);
        linContentView = findViewById(R.id.linContentView);
        txtShowOnMap = findViewById(R.id.txtShowOnMap);
        // The request starts only after every view has been looked up, because the response
        // callback writes into these fields whenever it runs.
        getPlantDetail(id);
        ivPlay.setOnClickListener(this);
        txtShowOnMap.setOnClickListener(this);
    }

    /**
     * The id is passed straight to ZooDetailService together with this activity and a callback;
     * results come back only through that callback.
     */
    private void getPlantDetail(String plantId) {
        ZooDetailService.getZooDetailService(this, plantId, new APICallback() {
            @Override
            public void onResponse(JSONObject response, String message) {
                Gson gson = new Gson();
                // The whole JSON object is turned back into a string, and Gson maps it onto
                // ZooDetailResponse before binding.
                zooDetailResponse = gson.fromJson(response.toString(), ZooDetailResponse.class);
                setContentView(zooDetailResponse);
            }

            @Override
            public void onResponse(JSONArray response, String message) {
            }

            @Override
            public void onFailure(String message) {
                // Concatenating with an empty string shows a null message as the text null instead
                // of failing.
                Toast.makeText(ZooDetailActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * This overload binds data rather than inflating a layout; the layout itself was set in
     * onCreate. It calls size() on getMediaUrls(), so it expects a list there, which may be empty.
     */
    public void setContentView(ZooDetailResponse zooDetailResponse) {
        // The first media item picks the header. For a video the thumbnail is preferred, and the
        // URL is the fallback when the thumbnail is null or empty; for other types that order is
        // reversed. Example: a video with thumbnailUrl "" loads its url and shows the play button.
        if (zooDetailResponse.getMediaUrls().size() > 0) {
            selectedVideoUrl = zooDetailResponse.getMediaUrls().get(0).getUrl();
            // The type is compared with equalsIgnoreCase, so a difference in letter case alone
            // still counts as a video.
            if (zooDetailResponse.getMediaUrls().get(0).getType().equalsIgnoreCase(Utils.MEDIA_TYPE_VIDEO)) {
                ivPlay.setVisibility(View.VISIBLE);
                if (zooDetailResponse.getMediaUrls().get(0).getThumbnailUrl() != null) {
                    if (zooDetailResponse.getMediaUrls().get(0).getThumbnailUrl().length() != 0) {
                        Utils.loadImage(ZooDetailActivity.this, zooDetailResponse.getMediaUrls().get(0).getThumbnailUrl(), ivHeader);
                    } else {
                        Utils.loadImage(ZooDetailActivity.this, zooDetailResponse.getMediaUrls().get(0).getUrl(), ivHeader);
                    }
                } else {
                    Utils.loadImage(ZooDetailActivity.this, zooDetailResponse.getMediaUrls().get(0).getUrl(), ivHeader);
                }

            } else {
                ivPlay.setVisibility(View.GONE);
                if (zooDetailResponse.getMediaUrls().get(0).getUrl() != null) {
                    if (zooDetailResponse.getMediaUrls().get(0).getUrl().length() != 0) {
                        Utils.loadImage(ZooDetailActivity.this, zooDetailResponse.getMediaUrls().get(0).getUrl(), ivHeader);
                    } else {
                        Utils.loadImage(ZooDetailActivity.this, zooDetailResponse.getMediaUrls().get(0).getThumbnailUrl(), ivHeader);
                    }
                } else {
                    Utils.loadImage(ZooDetailActivity.this, zooDetailResponse.getMediaUrls().get(0).getThumbnailUrl(), ivHeader);
                }
            }

        } else {
            // With no media the header falls back to a bundled drawable, and ivPlay's visibility
            // is left as the layout set it.
            ivHeader.setImageResource(R.drawable.bg_zoo_header);
        }
        // A horizontal strip over the same media list that supplied the header.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ZooDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        EventDetailImageAdapter imageAdapterHome = new EventDetailImageAdapter(ZooDetailActivity.this, zooDetailResponse.getMediaUrls(), new HeritageInterface() {
            @Override
            public void getSelectedHeritageData(MediaUrl mediaUrl) {
                selectedVideoUrl = mediaUrl.getUrl();
                if (mediaUrl.getType().equalsIgnoreCase(Utils.MEDIA_TYPE_VIDEO)) {
                    ivPlay.setVisibility(View.VISIBLE);
                    if (mediaUrl.getThumbnailUrl() != null) {
                        if (mediaUrl.getThumbnailUrl().length() != 0) {
                            Utils.loadImage(ZooDetailActivity.this, mediaUrl.getThumbnailUrl(), ivHeader);
                        } else {
                            Utils.loadImage(ZooDetailActivity.this, mediaUrl.getUrl(), ivHeader);
                        }
                    } else {
                        Utils.loadImage(ZooDetailActivity.this, mediaUrl.getUrl(), ivHeader);
                    }

                } else {
                    ivPlay.setVisibility(View.GONE);
                    if (mediaUrl.getUrl() != null) {
                        if (mediaUrl.getUrl().length() != 0) {
                            Utils.loadImage(ZooDetailActivity.this, mediaUrl.getUrl(), ivHeader);
                        } else {
                            Utils.loadImage(ZooDetailActivity.this, mediaUrl.getThumbnailUrl(), ivHeader);
                        }
                    } else {
                        Utils.loadImage(ZooDetailActivity.this, mediaUrl.getThumbnailUrl(), ivHeader);
                    }
                }
            }
        });
        recyclerView.setAdapter(imageAdapterHome);

        // Each text row from here down follows one rule: its container is shown and filled only
        // when the value is non-null and non-empty, and hidden otherwise. Example: a family of ""
        // hides linFamily, while a non-empty family is written into txtFamily and shown.
        if (zooDetailResponse.getName() != null) {
            if (zooDetailResponse.getName().length() != 0) {
                linTitle.setVisibility(View.VISIBLE);
                txtTitle.setText(zooDetailResponse.getName());
            } else {
                linTitle.setVisibility(View.GONE);
            }
        } else {
            linTitle.setVisibility(View.GONE);
        }

        if (zooDetailResponse.getSciencetificName() != null) {
            if (zooDetailResponse.getSciencetificName().length() != 0) {
                linSciName.setVisibility(View.VISIBLE);
                txtSciName.setText(zooDetailResponse.getSciencetificName());
            } else {
                linSciName.setVisibility(View.GONE);
            }
        } else {
            linSciName.setVisibility(View.GONE);
        }

        if (zooDetailResponse.getFamily() != null) {
            if (zooDetailResponse.getFamily().length() != 0) {
                linFamily.setVisibility(View.VISIBLE);
                txtFamily.setText(zooDetailResponse.getFamily());
            } else {
                linFamily.setVisibility(View.GONE);
            }
        } else {
            linFamily.setVisibility(View.GONE);
        }

        if (zooDetailResponse.getGroup() != null) {
            if (zooDetailResponse.getGroup().length() != 0) {
                linGroup.setVisibility(View.VISIBLE);
                txtGroup.setText(zooDetailResponse.getGroup());
            } else {
                linGroup.setVisibility(View.GONE);
            }
        } else {
            linGroup.setVisibility(View.GONE);
        }

        if (zooDetailResponse.getLifespan() != null) {
            if (zooDetailResponse.getLifespan().length() != 0) {
                linLifespan.setVisibility(View.VISIBLE);
                txtLifespan.setText(zooDetailResponse.getLifespan());
            } else {
                linLifespan.setVisibility(View.GONE);
            }
        } else {
            linLifespan.setVisibility(View.GONE);
        }


        // The length-and-weight value goes into the linLength row.
        if (zooDetailResponse.getLengthWeight() != null) {
            if (zooDetailResponse.getLengthWeight().length() != 0) {
                linLength.setVisibility(View.VISIBLE);
                txtLength.setText(zooDetailResponse.getLengthWeight());
            } else {
                linLength.setVisibility(View.GONE);
            }
        } else {
            linLength.setVisibility(View.GONE);
        }

        if (zooDetailResponse.getDiet() != null) {
            if (zooDetailResponse.getDiet().length() != 0) {
                linDiet.setVisibility(View.VISIBLE);
                txtDiet.setText(zooDetailResponse.getDiet());
            } else {
                linDiet.setVisibility(View.GONE);
            }
        } else {
            linDiet.setVisibility(View.GONE);
        }

        if (zooDetailResponse.getActivity() != null) {
            if (zooDetailResponse.getActivity().length() != 0) {
                linActivity.setVisibility(View.VISIBLE);
                txtActivity.setText(zooDetailResponse.getActivity());
            } else {
                linActivity.setVisibility(View.GONE);
            }
        } else {
            linActivity.setVisibility(View.GONE);
        }


        if (zooDetailResponse.getLocalName() != null) {
            if (zooDetailResponse.getLocalName().length() != 0) {
                linLocalName.setVisibility(View.VISIBLE);
                txtLocalName.setText(zooDetailResponse.getLocalName());
            } else {
                linLocalName.setVisibility(View.GONE);
            }
        } else {
            linLocalName.setVisibility(View.GONE);
        }


        // The history text fills txtContent, so the main content block disappears entirely when
        // the history is null or empty.
        if (zooDetailResponse.getHistory() != null) {
            if (zooDetailResponse.getHistory().length() != 0) {
                linContentView.setVisibility(View.VISIBLE);
                txtContent.setText(zooDetailResponse.getHistory());
            } else {
                linContentView.setVisibility(View.GONE);
            }
        } else {
            linContentView.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_plant, menu);
        // Same menu as ZooActivity, but action_info is hidden on this screen.
        MenuItem item = menu.findItem(R.id.action_info);
        item.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_qr:
                startActivity(new Intent(ZooDetailActivity.this, QRCodeScanningActivity.class));
                return true;
            case R.id.action_search:
                startActivity(new Intent(ZooDetailActivity.this, ZooSearchActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ivPlay:
                // Opens the player with the last selected URL, which stays empty while no media
                // item has been bound, and passes the bg_zoo_home drawable id as the "resourceId"
                // extra.
                startActivity(new Intent(ZooDetailActivity.this, EventPlayVideoActivity.class).putExtra("url", selectedVideoUrl).putExtra("resourceId", R.drawable.bg_zoo_home));
                break;
            case R.id.txtShowOnMap:
                Intent intent = new Intent(ZooDetailActivity.this, PlantMapActivity.class);
                // The same "type" value 2 that ZooActivity's map tile sends.
                intent.putExtra("type", 2);
                // The "plantName" extra is always set. It holds the loaded name when there is one,
                // and an empty string when the response has not arrived yet or the name is null or
                // empty.
                if (zooDetailResponse != null) {
                    if (zooDetailResponse.getName() != null) {
                        if (zooDetailResponse.getName().length() != 0) {
                            intent.putExtra("plantName", zooDetailResponse.getName());
                        } else {
                            intent.putExtra("plantName", "");
                        }
                    } else {
                        intent.putExtra("plantName", "");
                    }
                } else {
                    intent.putExtra("plantName", "");
                }
                startActivity(intent);
                break;
        }
    }
}
