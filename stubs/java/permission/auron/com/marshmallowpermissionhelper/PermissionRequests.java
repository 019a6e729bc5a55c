// Stand-in part of the marshmallowpermissionhelper library (not served by any registry): the
// requests ActivityManagePermission / FragmentManagePermission have sent and not yet seen answered.
package permission.auron.com.marshmallowpermissionhelper;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

final class PermissionRequests {

    interface Rationale {
        boolean shouldShow(String permission);
    }

    // request codes of our own, apart from the ones the app uses (0, 1, 2, 101, 123, 1001)
    private static final int FIRST_CODE = 4200;
    private static final int LAST_CODE = 4299;

    private final HashMap<Integer, PermissionResult> pending = new HashMap<>();
    private int nextCode = FIRST_CODE;

    static boolean allGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    int add(PermissionResult result) {
        int code = nextCode;
        nextCode = nextCode == LAST_CODE ? FIRST_CODE : nextCode + 1;
        pending.put(code, result);
        return code;
    }

    void onResult(int requestCode, String[] permissions, int[] grantResults, Rationale rationale) {
        PermissionResult result = pending.remove(requestCode);
        if (result == null) {
            return;
        }
        if (grantResults.length == 0) {
            // the request was cancelled before the user answered
            result.permissionDenied();
            return;
        }
        boolean granted = true;
        boolean forever = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                if (!rationale.shouldShow(permissions[i])) {
                    forever = true;
                }
            }
        }
        if (granted) {
            result.permissionGranted();
        } else if (forever) {
            result.permissionForeverDenied();
        } else {
            result.permissionDenied();
        }
    }
}
