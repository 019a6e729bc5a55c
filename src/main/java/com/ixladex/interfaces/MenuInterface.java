/*
 * Single callback passing the MenuData of the selected menu entry.
 */
package com.ixladex.interfaces;

import com.ixladex.model.MenuData;

public interface MenuInterface {
    void getSelectedMenu(MenuData menuData);
}
