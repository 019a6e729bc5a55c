/*
 * Two callbacks: one requests an image, the other removes the image at a position.
 */
package com.ixladex.interfaces;

public interface GrievancesImageInterface {
    void getImage();
    void removeImage(int selectedPosition);
}
