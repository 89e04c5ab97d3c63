/*
 * Single-method callback taking the permissions array and the request code.
 */
package unnamed;

public interface PermissionResultListener {
    void onPermissionResult(String[] permissions, int requestCode);
}
