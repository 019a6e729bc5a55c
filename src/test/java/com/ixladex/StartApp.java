/*
 * Launches MainActivity the way the launcher does, waits until the home screen has its server
 * answers, and prints the server URL, the ticker and the titles of the home buttons and main-menu
 * rows. The wait ends once the ticker has text and the home-button strip either has an adapter or
 * is hidden, so a turned-off feature flag does not make it time out.
 */
package com.ixladex;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see the README): starts the stand-in server, launches MainActivity as the
 * launcher does and prints what the home screen shows. Not a test: surefire runs it only when
 * named (-Dtest=StartApp).
 */
public class StartApp extends StandInTest {

    @Test
    public void start() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TextView txtMarquee = main.findViewById(R.id.txtMarquee);
        RecyclerView buttons = main.findViewById(R.id.recyclerViewMenu);
        // The strip is hidden when the feature flag is off, and then it never gets an adapter.
        waitUntil(() -> txtMarquee.length() > 0 && (buttons.getAdapter() != null || buttons.getVisibility() == View.GONE));

        System.out.println("Stand-in server: " + server.url());
        System.out.println("Ticker: " + txtMarquee.getText().toString().trim());
        // Shows "(hidden)" after the heading when the strip is gone; its rows are still printed if
        // an adapter was set.
        System.out.println("Home buttons:" + (buttons.getVisibility() == View.GONE ? " (hidden)" : ""));
        print(buttons, R.id.txtTitle);
        System.out.println("Main menu:");
        print(main.findViewById(R.id.recyclerView), R.id.textView);
    }

    private static void print(RecyclerView list, int textId) {
        // As in HomeTest, the list must be measured and laid out before its view holders exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // The adapter check stops a list that never got an adapter from throwing; it then prints
        // no rows.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            System.out.println("  " + ((TextView) row.findViewById(textId)).getText());
        }
    }
}
