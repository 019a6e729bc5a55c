/*
 * Fetches the library entries from a service and sorts them by their media file URL into three
 * lists: information entries, service entries, and all other entries. The last list is shown
 * directly in the recycler view, while the two layout tiles open a sub-directory screen with the
 * information or services list. Tapping a listed entry may first show its alert message and then
 * opens the detail screen. The view fields are bound in setContent before getInfoServices runs,
 * and the network callback relies on that order.
 */
package com.ixladex.activity.library;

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
import com.google.gson.reflect.TypeToken;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.adapter.LibraryAdapter;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.LibraryInterface;
import com.ixladex.model.LibraryResponse;
import com.ixladex.services.LibraryService;
import com.ixladex.util.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LibraryActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private LinearLayout linInformation, linServices;
    private TextView txtTitle;

    /**
     * Holds the last parsed response. It stays empty until the first successful reply arrives.
     */
    private ArrayList<LibraryResponse> arrayList = new ArrayList<>();
    /**
     * The response callback replaces these three lists rather than clearing them. A tile click
     * therefore passes whichever list is current at that moment, which is an empty list if no
     * reply has arrived yet.
     */
    private ArrayList<LibraryResponse> arrInformation = new ArrayList<>();
    private ArrayList<LibraryResponse> arrServices = new ArrayList<>();
    private ArrayList<LibraryResponse> arrFile = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        // Must run after setContentView, because every findViewById in setContent needs the
        // inflated layout.
        setContent();
    }

    private void setContent() {
        setToolbar(true,"");
        recyclerView = findViewById(R.id.recyclerView);
        txtTitle = findViewById(R.id.txtTitle);
        linInformation = findViewById(R.id.linInformation);
        linServices = findViewById(R.id.linServices);

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        linInformation.setOnClickListener(this);
        linServices.setOnClickListener(this);
        txtTitle.setText(getResources().getString(R.string.library));
        // Starts the request only after both tile listeners are set and the recycler view is
        // bound, because the callback uses those views.
        getInfoServices();
    }

    @Override
    public void onClick(View view) {
        // Both tiles open the same sub-directory screen and differ only in the list sent as the
        // "data" extra.
        switch (view.getId()) {
            case R.id.linInformation:
                Intent intent = new Intent(LibraryActivity.this, LibrarySubDirActivity.class);
                intent.putExtra("data", arrInformation);
                startActivity(intent);
                break;
            case R.id.linServices:
                Intent intent1 = new Intent(LibraryActivity.this, LibrarySubDirActivity.class);
                intent1.putExtra("data", arrServices);
                startActivity(intent1);
                break;
        }
    }


    private void getInfoServices() {
        // The request is sent with an empty header map.
        HashMap<String , String> headers = new HashMap<>();
        LibraryService.getLibraryService(this, headers, new APICallback() {
            @Override
            public void onResponse(JSONArray jsonArray, String message) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<LibraryResponse>>() {
                }.getType();
                // The array is turned back into text so that Gson can map it onto a typed list
                // through the TypeToken, which captures the generic ArrayList<LibraryResponse>
                // type.
                arrayList = gson.fromJson(jsonArray.toString(), type);
                // The lists are rebuilt from scratch on each reply, so a repeated response never
                // adds duplicates to an earlier result.
                arrInformation = new ArrayList<>();
                arrServices = new ArrayList<>();
                arrFile = new ArrayList<>();
                if (arrayList != null) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        // An entry goes to arrFile when its URL is null, empty, or contains
                        // neither key. The information key is checked first, so a URL containing
                        // both keys ends up in arrInformation only. For example, an entry with an
                        // empty URL goes to arrFile, and one whose URL contains only the services
                        // key goes to arrServices.
                        if (arrayList.get(i).getMediaFileUrl() != null) {
                            if (arrayList.get(i).getMediaFileUrl().length() == 0) {
                                arrFile.add(arrayList.get(i));
                            } else {
                                if (arrayList.get(i).getMediaFileUrl().contains(Utils.LIBRARY_INFORMATION_KEY)) {
                                    arrInformation.add(arrayList.get(i));
                                } else if (arrayList.get(i).getMediaFileUrl().contains(Utils.LIBRARY_SERVICES_KEY)) {
                                    arrServices.add(arrayList.get(i));
                                } else {
                                    arrFile.add(arrayList.get(i));
                                }
                            }
                        } else {
                            arrFile.add(arrayList.get(i));
                        }
                    }
                }

                // The tiles and list are set up only when the reply held at least one entry. Both
                // tiles are shown even if their own list turned out empty. With an empty reply no
                // adapter is attached.
                if (arrayList != null && arrayList.size() != 0) {
                    linInformation.setVisibility(View.VISIBLE);
                    linServices.setVisibility(View.VISIBLE);

                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(LibraryActivity.this, LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setNestedScrollingEnabled(false);
                    // A null model is ignored. A dialog is shown only when showAlert is true and
                    // the alert message is non-empty. Every other case, including a null message,
                    // opens the detail screen directly.
                    LibraryInterface libraryInterface = new LibraryInterface() {
                        @Override
                        public void getLibraryData(LibraryResponse model) {
                            if (model != null) {
                                if (model.getShowAlert()) {
                                    if (model.getAlertMessage() != null) {
                                        if (model.getAlertMessage().length() == 0) {
                                            Intent intent = new Intent(LibraryActivity.this, LibraryDetailActivity.class);
                                            intent.putExtra("data", model);
                                            startActivity(intent);
                                        } else {
                                            new AlertDialog.Builder(LibraryActivity.this)
                                                    .setMessage(model.getAlertMessage())
                                                    .setCancelable(false)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            Intent intent = new Intent(LibraryActivity.this, LibraryDetailActivity.class);
                                                            intent.putExtra("data", model);
                                                            startActivity(intent);
                                                        }
                                                    })
                                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.dismiss();
                                                        }
                                                    }).show();
                                        }
                                    } else {
                                        Intent intent = new Intent(LibraryActivity.this, LibraryDetailActivity.class);
                                        intent.putExtra("data", model);
                                        startActivity(intent);
                                    }
                                } else {
                                    Intent intent = new Intent(LibraryActivity.this, LibraryDetailActivity.class);
                                    intent.putExtra("data", model);
                                    startActivity(intent);
                                }
                            }
                        }
                    };
                    // Only arrFile is listed here. Information and service entries are reachable
                    // only through their tiles.
                    LibraryAdapter placesListAdapter = new LibraryAdapter(LibraryActivity.this, arrFile, libraryInterface);
                    recyclerView.setAdapter(placesListAdapter);
                }

            }

            // Replies delivered as a JSON object are ignored by this screen.
            @Override
            public void onResponse(JSONObject jsonObject, String message) {

            }

            @Override
            public void onFailure(String msg) {
              // Concatenating with an empty string turns a null message into the text "null"
              // rather than passing null to the toast.
              Toast.makeText(LibraryActivity.this, ""+msg, Toast.LENGTH_LONG).show();
            }
        });
    }


}
