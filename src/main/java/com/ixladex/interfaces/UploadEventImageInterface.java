/*
 * Single no-argument callback signalling a request to upload an event image.
 */
package com.ixladex.interfaces;

public interface UploadEventImageInterface {
    void uploadEventImage();
}
