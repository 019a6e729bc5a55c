package com.ixladex.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for a set of runtime permissions and reports the outcome once for the whole set. The
 * host must forward its onRequestPermissionsResult here for a request the user answers.
 */
public class RequestPermissionHandler {

    private int mRequestCode;
    private RequestPermissionListener mRequestPermissionListener;

    /**
     * Calls onSuccess at once when every permission is already held; otherwise asks the system
     * for the missing ones and waits for onRequestPermissionsResult with the same request code.
     * A later call replaces the listener of an earlier one.
     */
    public void requestPermission(Activity activity, String[] permissions, int requestCode,
                                  RequestPermissionListener listener) {
        mRequestCode = requestCode;
        mRequestPermissionListener = listener;

        List<String> unGrantedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                unGrantedPermissions.add(permission);
            }
        }

        if (unGrantedPermissions.size() == 0) {
            listener.onSuccess();
        } else {
            ActivityCompat.requestPermissions(activity,
                    unGrantedPermissions.toArray(new String[0]), requestCode);
        }
    }

    /**
     * onSuccess only when every asked permission was granted; an empty result, as from a
     * cancelled request, counts as a denial.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mRequestCode || mRequestPermissionListener == null) {
            return;
        }
        RequestPermissionListener listener = mRequestPermissionListener;
        mRequestPermissionListener = null;

        boolean isGranted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
                break;
            }
        }

        if (isGranted) {
            listener.onSuccess();
        } else {
            listener.onFailed();
        }
    }

    public interface RequestPermissionListener {
        void onSuccess();

        void onFailed();
    }
}
