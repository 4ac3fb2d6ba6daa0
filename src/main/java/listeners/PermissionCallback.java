/*
 * onDenied gets a raw List of the permissions that were not granted.
 */
package listeners;

import java.util.List;

/**
 * Hears whether the permissions a permission action asked for were granted.
 */
public interface PermissionCallback {

    void onGranted();

    void onDenied(List deniedPermissions);
}
