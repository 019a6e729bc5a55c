// Stand-in for FragmentManagePermission of the marshmallowpermissionhelper library (not served by
// any registry): an androidx Fragment that asks runtime permissions through the platform and tells
// a PermissionResult whether they were granted, denied, or denied for good.
package permission.auron.com.marshmallowpermissionhelper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class FragmentManagePermission extends Fragment {

    private final PermissionRequests requests = new PermissionRequests();

    public void askCompactPermission(String permission, PermissionResult permissionResult) {
        askCompactPermissions(new String[]{permission}, permissionResult);
    }

    public void askCompactPermissions(String[] permissions, PermissionResult permissionResult) {
        if (PermissionRequests.allGranted(requireContext(), permissions)) {
            permissionResult.permissionGranted();
        } else {
            requestPermissions(permissions, requests.add(permissionResult));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        requests.onResult(requestCode, permissions, grantResults, this::shouldShowRequestPermissionRationale);
    }
}
