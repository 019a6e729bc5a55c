/*
 * Lists the entries passed in the "data" extra, which the main library screen sends when one of
 * its tiles is tapped. It uses the same adapter and the same rule as that screen: an entry whose
 * showAlert is set and whose alert message is non-empty shows a non-cancelable dialog first, and
 * every other entry opens the detail screen directly.
 */
package com.ixladex.activity.library;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.adapter.LibraryAdapter;
import com.ixladex.interfaces.LibraryInterface;
import com.ixladex.model.LibraryResponse;

import java.util.ArrayList;

public class LibrarySubDirActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView txtTitle;

    /**
     * Stays an empty list when no "data" extra arrives, so the adapter then shows nothing.
     */
    ArrayList<LibraryResponse> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        setContent();
    }

    private void setContent() {
        setToolbar(true,"");
        recyclerView = findViewById(R.id.recyclerView);
        txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(getResources().getString(R.string.library));
        if (getIntent() != null) {
            if (getIntent().hasExtra("data")) {
                // Unchecked cast of the serialized list. The sender must put an ArrayList of
                // LibraryResponse under this key.
                arrayList = (ArrayList<LibraryResponse>) getIntent().getSerializableExtra("data");
            }
        }

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(LibrarySubDirActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // A null model is ignored. Only a set showAlert with a non-empty message leads to the
        // OK/Cancel dialog, where OK opens the detail screen and Cancel only dismisses it.
        LibraryInterface mainCatInterface = new LibraryInterface() {
            @Override
            public void getLibraryData(LibraryResponse model) {
                if (model != null) {
                    if (model.getShowAlert()) {
                        if (model.getAlertMessage() != null) {
                            if (model.getAlertMessage().length() == 0) {
                                Intent intent = new Intent(LibrarySubDirActivity.this, LibraryDetailActivity.class);
                                intent.putExtra("data", model);
                                startActivity(intent);
                            } else {
                                new AlertDialog.Builder(LibrarySubDirActivity.this)
                                        .setMessage(model.getAlertMessage())
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(LibrarySubDirActivity.this, LibraryDetailActivity.class);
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
                            Intent intent = new Intent(LibrarySubDirActivity.this, LibraryDetailActivity.class);
                            intent.putExtra("data", model);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(LibrarySubDirActivity.this, LibraryDetailActivity.class);
                        intent.putExtra("data", model);
                        startActivity(intent);
                    }
                }
            }
        };
        // The adapter is attached once with the received list, and this screen never changes it
        // afterwards.
        LibraryAdapter placesListAdapter = new LibraryAdapter(LibrarySubDirActivity.this, arrayList, mainCatInterface);
        recyclerView.setAdapter(placesListAdapter);

    }


}
