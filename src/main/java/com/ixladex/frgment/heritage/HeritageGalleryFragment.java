/*
 * Shows the image gallery of one heritage site in a two-column staggered grid. setContent takes
 * the HeritagesGalleryResponse from the arguments under data, reads its media URL list and passes
 * it to HeritageGalleryAdapter. When that list is empty, it hides the grid and shows a no-images
 * message instead.
 */
package com.ixladex.frgment.heritage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixladex.R;
import com.ixladex.adapter.HeritageGalleryAdapter;
import com.ixladex.frgment.BaseFragment;
import com.ixladex.model.HeritagesGalleryResponse;
import com.ixladex.model.HeritagesListResponse;
import com.ixladex.model.MediaUrl;

import java.util.ArrayList;

public class HeritageGalleryFragment extends BaseFragment {
    private View rootView;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private ArrayList<HeritagesListResponse> arrayList = new ArrayList<>();
    private TextView txtNoData;
    private String heritagesId;
    public FragmentManager fm = getFragmentManager();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_heritages_gallery, container, false);
        setContent();
        return rootView;
    }

    private void setContent() {
        if (getArguments() != null && getArguments().containsKey("data")) {
            heritagesGalleryResponse = (HeritagesGalleryResponse) getArguments().getSerializable("data");
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        txtNoData = (TextView) rootView.findViewById(R.id.txtNoData);
        // A fixed size tells the RecyclerView that changes to its items do not change its own
        // bounds, so it can skip a full relayout.
        recyclerView.setHasFixedSize(true);
        // Two spans laid out vertically: items fill two columns that scroll downward, and each
        // item keeps its own height.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        ArrayList<MediaUrl> arrayList = new ArrayList<>();
        // The response's own list immediately replaces the new list created above; an empty list
        // takes the no-data branch.
        arrayList = heritagesGalleryResponse.getMediaUrls();
        if (arrayList.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
            HeritageGalleryAdapter heritageAdapter = new HeritageGalleryAdapter(getActivity(), arrayList);
            recyclerView.setAdapter(heritageAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
            txtNoData.setText(R.string.no_images_found);
        }

    }

    /**
     * Set only from the arguments in setContent, and it must be present before getMediaUrls is
     * read.
     */
    HeritagesGalleryResponse heritagesGalleryResponse = null;
}
