// Stand-in for PermissionResult of the marshmallowpermissionhelper library (not served by any registry):
// the answer to one askCompactPermission(s) call.
package permission.auron.com.marshmallowpermissionhelper;

public interface PermissionResult {

    void permissionGranted();

    void permissionDenied();

    /** Denied with "don't ask again": the system will not show the request any more. */
    void permissionForeverDenied();
}
