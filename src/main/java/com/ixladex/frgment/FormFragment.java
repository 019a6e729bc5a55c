/*
 * Inflates an info-window form layout and wires both of its buttons to one shared listener that
 * shows a short toast. Both button ids must exist in that layout, because the found views are used
 * without a null check.
 */
package com.ixladex.frgment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixladex.R;

public class FormFragment extends Fragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.info_window_form_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One listener instance serves both buttons, so they always show the same toast and can be
        // told apart only by checking v.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "Well I don't have any...", Toast.LENGTH_SHORT).show();
            }
        };
        View button1 = view.findViewById(R.id.button1);
        button1.setOnClickListener(listener);
        View button2 = view.findViewById(R.id.button2);
        button2.setOnClickListener(listener);
    }
}
