/*
 * Holds two app-wide menu settings. The beacon notification switch is stored as a boolean in its
 * own preferences file. The All apps entries are built in code on each call rather than read from
 * storage.
 */
package com.ixladex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixladex.R;
import com.ixladex.model.MenuData;

import java.util.ArrayList;

/**
 * App-wide menu settings kept in SharedPreferences: the beacon notification switch and the
 * "All apps" list.
 */
public class MenuSessionManager {

    /**
     * This is its own preferences file, so SessionManager.logoutUser, which clears only the
     * citizen file, leaves these settings in place.
     */
    private static final String PREF_NAME = "MenuSession";
    private static final String KEY_NOTIFICATION_STATUS = "notificationStatus";

    private final SharedPreferences pref;

    public MenuSessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Beacon notifications are off until the user turns them on.
     */
    public boolean getNotificationStatus() {
        return pref.getBoolean(KEY_NOTIFICATION_STATUS, false);
    }

    public void setNotificationStatus(boolean status) {
        // apply updates the stored value in memory at once and writes it to disk in the
        // background, so a following getNotificationStatus already sees it.
        pref.edit().putBoolean(KEY_NOTIFICATION_STATUS, status).apply();
    }

    /**
     * The "All apps" list (ids 1 to 21, as AllAppsFragment handles them). Nothing in the app saves
     * another list, so this is always the built-in one.
     */
    public ArrayList<MenuData> getMenu() {
        // A new list is built on each call, so a caller may reorder or trim it without changing
        // what later calls return.
        ArrayList<MenuData> menu = new ArrayList<>();
        // Entries are added in display order, with ids rising by one from 1. The list order, not
        // the id, sets where an entry appears.
        menu.add(new MenuData(1, "Heritage", R.drawable.ic_menu_heritage));
        menu.add(new MenuData(2, "Events", R.drawable.ic_menu_event));
        menu.add(new MenuData(3, "Emergency", R.drawable.ic_menu_emergency));
        menu.add(new MenuData(4, "Plants", R.drawable.ic_menu_plants));
        menu.add(new MenuData(5, "Zoo", R.drawable.ic_menu_zoo));
        menu.add(new MenuData(6, "Property Tax", R.drawable.ic_menu_shop_establisment));
        menu.add(new MenuData(7, "Share Happiness", R.drawable.ic_menu_happiness));
        menu.add(new MenuData(8, "Smart Anganwadi", R.drawable.ic_menu_smartang));
        menu.add(new MenuData(9, "Senior Citizens", R.drawable.ic_menu_seniorcitizens));
        menu.add(new MenuData(10, "Online Services", R.drawable.ic_menu_online_service));
        menu.add(new MenuData(11, "Crowd Sourcing", R.drawable.ic_menu_crowd));
        menu.add(new MenuData(12, "Skills and Jobs", R.drawable.ic_menu_safal));
        menu.add(new MenuData(13, "Online Payment", R.drawable.ic_add_new_contact_bg));
        menu.add(new MenuData(14, "Grievances", R.drawable.ic_menu_grievances));
        menu.add(new MenuData(15, "Weather", R.drawable.ic_menu_weather));
        menu.add(new MenuData(16, "Toilet Locator", R.drawable.ic_menu_toilet));
        menu.add(new MenuData(17, "City Feed", R.drawable.ic_menu_feed));
        menu.add(new MenuData(18, "City Info", R.drawable.ic_menu_city_info));
        menu.add(new MenuData(19, "Library", R.drawable.ic_menu_library));
        menu.add(new MenuData(20, "Garbage Collection", R.drawable.ic_menu_garbage));
        // 0 is never a valid resource id, so this entry carries no icon of its own.
        menu.add(new MenuData(21, "Bus Locator", 0));
        return menu;
    }
}
