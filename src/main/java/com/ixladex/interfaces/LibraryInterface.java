/*
 * Single callback passing one LibraryResponse to the implementer.
 */
package com.ixladex.interfaces;

import com.ixladex.model.LibraryResponse;

public interface LibraryInterface {
    void getLibraryData(LibraryResponse libraryResponse);
}
