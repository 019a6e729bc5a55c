/*
 * Single callback delivering an UploadImageResponse after an image upload.
 */
package com.ixladex.interfaces;

import com.ixladex.model.UploadImageResponse;

public interface UploadImageInterface {
    void getUploadedImage(UploadImageResponse uploadImageResponse);
}
