/*
 * Shows plant records in a two-column grid that asks a list service for three records per page and
 * appends the next page as the user scrolls. setContent builds the grid and adapter, requests page
 * 1 behind a progress dialog and attaches an endless-scroll listener. Each response is added to
 * arrayList, the whole list is handed to the adapter and page moves on by one. Tapping a tile
 * opens the detail screen with that record's id. The toolbar menu opens QR scanning or search, or
 * starts beacon detection after a location permission check on API 23 and above.
 */
package com.ixladex.activity.plant;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.activity.BeaconDetection;
import com.ixladex.adapter.PlantGridAdapter;
import com.ixladex.app.AppController;
import com.ixladex.dialog.ProgressViewDialog;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.EndlessRecyclerOnScrollListener;
import com.ixladex.interfaces.PlantInterface;
import com.ixladex.model.PlantItemResponse;
import com.ixladex.model.PlantResponse;
import com.ixladex.services.BeaconDetectService;
import com.ixladex.services.PlantGridListService;
import com.ixladex.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlantGalleryActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private GridLayoutManager mLayoutManager;
    private EndlessRecyclerOnScrollListener scrollListener;
    private PlantGridAdapter plantGridAdapter;
    /**
     * Next page number to request; starts at 1 and only a successful response advances it, so
     * after a failure the next load asks for the same page again.
     */
    private int page = 1;
    private Context mContext;
    private static final int SPAN_COUNT = 2;
    private ImageView ivHeader;
    static boolean isFirstTimeLoad = true;
    ProgressViewDialog progressViewDialog;
    /**
     * Number of records in the most recent page, read by the scroll listener to decide whether
     * another page may exist.
     */
    private int resultRecordCount;
    /**
     * Accumulates every page received so far; the adapter is always given this whole list, not
     * just the latest page.
     */
    private ArrayList<PlantItemResponse> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plant_gallery);
        setContent();
    }

    private void setContent() {
        setToolbar(true, "");
        mContext = this;
        progressViewDialog = new ProgressViewDialog();

        // Reset to false just above the check, so the first page is requested with a progress
        // dialog on every creation; the response callbacks use it to close that dialog only once.
        AppController.getInstance().productDataListIsLoaded = false;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        setGridLayoutManager();

        if (!AppController.getInstance().productDataListIsLoaded) {
            showProgressDialog();
            getPlantGridList("", page, 3);
        }

        recyclerView.setAdapter(plantGridAdapter);
        // The listener works from mLayoutManager, so setGridLayoutManager must have run first to
        // assign it.
        scrollListener = new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Page size is 3, so a full page means more may follow: a page of 3 lets the next
                // load run, while a page of 2 or 0 stops further loading.
                if (3 <= resultRecordCount) {
                    loadMoreData();
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * With items already shown the dialog is closed instead of opened, so a refill over existing
     * content does not block the grid.
     */
    public void showProgressDialog() {
        if (plantGridAdapter != null && plantGridAdapter.getItemCount() > 0) {
            progressViewDialog.closeDialog();
        } else {
            progressViewDialog.showDialog(this);
        }
    }


    private void setGridLayoutManager() {
        intGridLayoutManager();
        plantGridAdapter = new PlantGridAdapter(mContext);
        // Tile taps come back through PlantInterface with the tapped record; only its id goes to
        // the detail screen.
        plantGridAdapter.setHomeActivitiesList(this, false, new PlantInterface() {
            @Override
            public void getPlantData(PlantItemResponse plantItemResponse) {
                Intent intent = new Intent(PlantGalleryActivity.this, PlantDetailActivity.class);
                intent.putExtra("id", plantItemResponse.getId());
                startActivity(intent);
            }
        });
        // Stable ids let the grid keep each tile's view when notifyDataSetChanged runs after every
        // page.
        plantGridAdapter.setHasStableIds(true);
        recyclerView.setAdapter(plantGridAdapter);
    }

    public void intGridLayoutManager() {
        recyclerView.setHasFixedSize(true);

        mLayoutManager = new GridLayoutManager(mContext, SPAN_COUNT);
        // This manager, with its span lookup, replaces the plain one created above and is the one
        // the grid and the scroll listener use.
        final GridLayoutManager manager = new GridLayoutManager(mContext, SPAN_COUNT);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A footer position spans both columns, so the loading row fills the full width
                // while each plant takes one of two columns; plantGridAdapter is assigned only
                // after this method returns, and the lookup reads it only when the grid lays out.
                return plantGridAdapter.isPositionFooter(position) ? manager.getSpanCount() : 1;
            }
        });

        mLayoutManager = manager;

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
    }

    private void loadMoreData() {
        // Shows the loading footer before the request; both response callbacks turn it off again.
        plantGridAdapter.showLoading(true);
        getPlantGridList("", page, 3);
        // Posting defers the refresh until the current scroll callback has returned, since the
        // adapter is changed from inside onLoadMore.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                plantGridAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * pageEnd is the page number sent as "Page", and pageSize the number of records per page.
     */
    private void getPlantGridList(String keyWord, int pageEnd, int pageSize) {
        if (isFirstTimeLoad) {
            isFirstTimeLoad = false;
        } else {
            isFirstTimeLoad = true;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Keyword", keyWord);
        hashMap.put("Page", String.valueOf(pageEnd));
        hashMap.put("PageSize", String.valueOf(pageSize));

        Utils.printLog("getPlantGridList", "==========hashMap======" + hashMap.toString());

        PlantGridListService.getPlantGridListService(PlantGalleryActivity.this, hashMap, new APICallback() {
            @Override
            public void onResponse(JSONObject object, String message) {
                Utils.printLog("getPlantGridList", "==========response======" + object.toString());
                if (!AppController.getInstance().productDataListIsLoaded) {
                    progressViewDialog.closeDialog();
                }
                AppController.getInstance().productDataListIsLoaded = true;
                PlantResponse plantResponse = new Gson().fromJson(object.toString(), PlantResponse.class);

                // Counts only this page's records, which the scroll listener compares with the
                // page size of 3.
                resultRecordCount = plantResponse.getBotanies().size();
                page++;

                arrayList.addAll(plantResponse.getBotanies());
                // The toast depends on the accumulated list, so it shows only when the very first
                // page came back empty.
                if (arrayList.size() == 0) {
                    Toast.makeText(PlantGalleryActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                }
                plantGridAdapter.setItems(arrayList);
                plantGridAdapter.showLoading(false);
                plantGridAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(JSONArray array, String message) {
            }

            @Override
            public void onFailure(String message) {
                if (!AppController.getInstance().productDataListIsLoaded) {
                    progressViewDialog.closeDialog();
                }
                AppController.getInstance().productDataListIsLoaded = true;
                plantGridAdapter.showLoading(false);
                plantGridAdapter.notifyDataSetChanged();
                Toast.makeText(PlantGalleryActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_plant, menu);

        // The beacon action is shown on this screen and the info action is hidden.
        menu.findItem(R.id.action_beacon).setVisible(true);
        menu.findItem(R.id.action_info).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    private void callBeaconRelatedTask() {
        // Starts the detection service first, then opens the beacon screen in front of it.
        startService(new Intent(this, BeaconDetectService.class));

        Intent intent = new Intent(this, BeaconDetection.class);
        startActivity(intent);
    }

    // request 2: the location access the beacon action asks for; granted, the beacon task starts
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 matches the one used in onOptionsItemSelected; a denial, or a result with
        // no entries, starts nothing.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callBeaconRelatedTask();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_beacon:
                // On API 23 and above a runtime grant of coarse location is needed before
                // detection starts; below that the beacon task starts straight away.
                Utils.verifyBluetooth(this);
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("This app needs location access");
                        builder.setMessage("Please grant location access so this app can detect beacons in the background.");
                        builder.setPositiveButton(android.R.string.ok, null);
                        // The permission request runs when the explanation dialog is dismissed, so
                        // closing it with OK or by going back both lead to the system prompt.
                        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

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
                    callBeaconRelatedTask();
                }
                return true;
            case R.id.action_qr:
                Intent qrIntent = new Intent(this, QRCodeScanningActivity.class);
                startActivity(qrIntent);
                return true;
            case R.id.action_search:
                Intent mapIntent = new Intent(this, PlantSearchActivity.class);
                startActivity(mapIntent);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
