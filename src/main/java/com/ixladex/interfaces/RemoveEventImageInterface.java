/*
 * Single callback passing the position of an event image to remove.
 */
package com.ixladex.interfaces;

public interface RemoveEventImageInterface {
    void removeEventImage(int eventImagePosition);
}
