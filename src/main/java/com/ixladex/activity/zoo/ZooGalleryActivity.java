/*
 * Shows animals from the zoo grid service in a two-column grid, fetching three per request and
 * appending each page as the user scrolls. setContent sets up the adapter and layout, requests the
 * first page and attaches an endless-scroll listener whose loadMoreData calls getPlantGridList
 * again with the next page number. The shared fields page, resultRecordCount and arrayList change
 * only in the service callback, and their values decide whether more pages are requested. Tapping
 * a cell opens ZooDetailActivity with the animal's id, and the toolbar menu leads to search, QR
 * scanning, or beacon detection after a location permission check.
 */
package com.ixladex.activity.zoo;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.activity.BeaconDetection;
import com.ixladex.activity.plant.QRCodeScanningActivity;
import com.ixladex.adapter.PlantGridAdapter;
import com.ixladex.app.AppController;
import com.ixladex.dialog.ProgressViewDialog;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.EndlessRecyclerOnScrollListener;
import com.ixladex.interfaces.PlantInterface;
import com.ixladex.model.PlantItemResponse;
import com.ixladex.model.ZooResponse;
import com.ixladex.services.BeaconDetectService;
import com.ixladex.services.ZooGridListService;
import com.ixladex.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZooGalleryActivity extends BaseActivity {

    /**
     * Size of the animals list in the latest successful response; a value below the page size of 3
     * stops further scroll loads.
     */
    private int resultRecordCount;
    private PlantGridAdapter plantGridAdapter;
    /**
     * Next page to request; starts at 1 and after each response becomes the server's current page
     * plus one.
     */
    private int page = 1;
    private View rootView;
    ProgressViewDialog progressViewDialog;
    private RecyclerView recyclerView;
    private GridLayoutManager mLayoutManager;
    private EndlessRecyclerOnScrollListener scrollListener;
    private static final int SPAN_COUNT = 2;
    /**
     * Every animal received so far, in arrival order; each response appends to it and the whole
     * list is handed to the adapter.
     */
    private ArrayList<PlantItemResponse> arrayList = new ArrayList<>();
    private Context mContext;
    /**
     * Static, so its value outlives this activity and is shared by every instance; each request
     * flips it.
     */
    static boolean isFirstTimeLoad = true;
    private ImageView ivHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plant_gallery);
        setContent();
    }

    /**
     * Order matters: the adapter and layout manager are created before the first request, so the
     * callback has an adapter to fill, and the scroll listener is built from mLayoutManager only
     * after setGridLayoutManager has assigned it.
     */
    private void setContent() {
        setToolbar(true, "");
        mContext = this;
        progressViewDialog = new ProgressViewDialog();
        // The flag is global in AppController; resetting it here means the check below always
        // passes, so every new gallery screen shows the spinner and requests page 1, and the first
        // callback closes the spinner.
        AppController.getInstance().productDataListIsLoaded = false;
        recyclerView = findViewById(R.id.recyclerView);
        ivHeader = findViewById(R.id.ivHeader);
        ivHeader.setImageResource(R.drawable.bg_zoo_header);

        setGridLayoutManager();
        if (!AppController.getInstance().productDataListIsLoaded) {
            showProgressDialog();
            getPlantGridList("", page, 3);
        }
        recyclerView.setAdapter(plantGridAdapter);
        scrollListener = new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // A full page of 3 suggests more remain; e.g. a response with 2 animals sets
                // resultRecordCount to 2, so later scrolls to the end fetch nothing.
                if (3 <= resultRecordCount) {
                    loadMoreData();
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Shows the blocking spinner only while the grid is empty; once the adapter holds items it
     * closes any open spinner instead, so later page loads rely on the adapter's loading footer.
     */
    public void showProgressDialog() {
        if (plantGridAdapter != null && plantGridAdapter.getItemCount() > 0) {
            progressViewDialog.closeDialog();
        } else {
            progressViewDialog.showDialog(this);
        }
    }


    /**
     * Creates the layout manager before the adapter; the span lookup reads the plantGridAdapter
     * field only during layout, which happens after the adapter is set here.
     */
    private void setGridLayoutManager() {
        intGridLayoutManager();
        plantGridAdapter = new PlantGridAdapter(mContext);
        // Cell taps pass the tapped item; only its id travels to the detail screen.
        plantGridAdapter.setHomeActivitiesList(this, false, new PlantInterface() {
            @Override
            public void getPlantData(PlantItemResponse plantData) {
                Intent intent = new Intent(ZooGalleryActivity.this, ZooDetailActivity.class);
                intent.putExtra("id", plantData.getId());
                startActivity(intent);
            }
        });
        plantGridAdapter.setHasStableIds(true);
        recyclerView.setAdapter(plantGridAdapter);

    }

    /**
     * Builds a two-column grid in which the adapter's footer position spans the full row, so the
     * loading indicator sits below both columns while every animal takes one cell.
     */
    public void intGridLayoutManager() {
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(mContext, SPAN_COUNT);
        GridLayoutManager manager = new GridLayoutManager(mContext, SPAN_COUNT);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With SPAN_COUNT 2, a footer returns 2 and an item returns 1.
                return plantGridAdapter.isPositionFooter(position) ? manager.getSpanCount() : 1;

            }
        });
        mLayoutManager = manager;
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Shows the footer and requests the page held in the page field, which already points one past
     * the last page received.
     */
    private void loadMoreData() {
        plantGridAdapter.showLoading(true);
        getPlantGridList("", page, 3);
        // Notifying is deferred with post because this runs from a scroll callback, during which
        // RecyclerView rejects adapter change notifications.
        recyclerView.post(new Runnable() {
            public void run() {
                plantGridAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The page parameter shadows the field of the same name; the callback writes the field through
     * ZooGalleryActivity.this so the next scroll load asks for the following page.
     */
    private void getPlantGridList(String keyword, int page, int pageSize) {
        if (isFirstTimeLoad) {
            isFirstTimeLoad = false;
        } else {
            isFirstTimeLoad = true;
        }
        // Every value is sent as a string, so page 2 goes as "2"; the gallery always passes an
        // empty keyword.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Keyword", keyword);
        hashMap.put("Page", String.valueOf(page));
        hashMap.put("PageSize", String.valueOf(pageSize));
        Utils.printLog("getPlantGridList", "==========hashMap======" + hashMap.toString());
        ZooGridListService.getZooGridListService(this, hashMap, new APICallback() {
            @Override
            public void onResponse(JSONObject response, String errordata) {
                Utils.printLog("getPlantGridList", "==========response======" + response.toString());
                // Only the first response closes the spinner; later pages arrive with the flag
                // already true and show progress through the footer.
                if (!AppController.getInstance().productDataListIsLoaded) {
                    progressViewDialog.closeDialog();
                }
                AppController.getInstance().productDataListIsLoaded = true;

                ZooResponse plantResponse = new Gson().fromJson(response.toString(), ZooResponse.class);
                // Uses the server's current page rather than the requested one; e.g. CurrentPage 2
                // with 3 animals leaves page 3 and resultRecordCount 3, so the next scroll to the
                // end requests page 3.
                ZooGalleryActivity.this.page = plantResponse.getCurrentPage();
                resultRecordCount = plantResponse.getAnimals().size();
                ZooGalleryActivity.this.page++;

                arrayList.addAll(plantResponse.getAnimals());
                // Checks the accumulated list, so the toast appears only when nothing has loaded
                // at all, not when a later page comes back empty.
                if (arrayList.size() == 0) {
                    Toast.makeText(ZooGalleryActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                }

                // Hands over the full accumulated list, hides the footer, then redraws every cell.
                plantGridAdapter.setItems(arrayList);
                plantGridAdapter.showLoading(false);
                plantGridAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(JSONArray response, String errordata) {
            }

            @Override
            public void onFailure(String errordata) {
                // page and resultRecordCount stay as they were, so if the last page was full the
                // next scroll retries the same page; if the first load fails, resultRecordCount is
                // still 0 and no scroll load happens.
                if (!AppController.getInstance().productDataListIsLoaded) {
                    progressViewDialog.closeDialog();
                }
                AppController.getInstance().productDataListIsLoaded = true;
                plantGridAdapter.showLoading(false);
                plantGridAdapter.notifyDataSetChanged();
                // String concatenation turns a null error into the text null rather than throwing.
                Toast.makeText(ZooGalleryActivity.this, "" + errordata, Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared plant menu is reused; the beacon action is shown and the info action hidden
        // for this screen.
        getMenuInflater().inflate(R.menu.menu_plant, menu);
        MenuItem item_scanner = menu.findItem(R.id.action_beacon);
        item_scanner.setVisible(true);
        MenuItem item_info = menu.findItem(R.id.action_info);
        item_info.setVisible(false);
        return super.onCreateOptionsMenu(menu);

    }


    // request 2: the location access the beacon action asks for; granted, the beacon task starts
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked since one permission is requested; an empty result, as
        // when the request is interrupted, starts nothing.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callBeaconRelatedTask();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case R.id.action_search:
                Intent intent = new Intent(this, ZooSearchActivity.class);
                startActivity(intent);
                return true;

            case R.id.action_qr:
                Intent qrIntent = new Intent(this, QRCodeScanningActivity.class);
                startActivity(qrIntent);
                return true;
            case R.id.action_beacon:
                // Runs before the location check on every tap of the beacon action.
                Utils.verifyBluetooth(this);

                // Check that the device is running Marshmallow or higher
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Check to see if the COARSE_LOCATION permission is granted
                    if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("This app needs location access");
                        builder.setMessage("Please grant location access so this app can detect beacons in the background.");
                        builder.setPositiveButton(android.R.string.ok, null);
                        // The permission request fires on any dismissal, whether by the OK button,
                        // back, or tapping outside, and uses code 2, which
                        // onRequestPermissionsResult matches.
                        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @RequiresApi(api = Build.VERSION_CODES.M)
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                        2);
                            }
                        });
                        builder.show();
                    } else {
                        callBeaconRelatedTask();
                    }
                } else {
                    // Below Marshmallow, permissions are granted at install time, so the beacon
                    // task starts directly.
                    callBeaconRelatedTask();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Starts the background detection service first and then opens the detection screen; neither
     * Intent carries extras.
     */
    private void callBeaconRelatedTask() {
        Intent intent = new Intent(this, BeaconDetectService.class);
        startService(intent);
        Intent detectionIntent = new Intent(this, BeaconDetection.class);
        startActivity(detectionIntent);
    }

}
