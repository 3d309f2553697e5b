package com.gun0912.tedpermission;

import java.util.List;

/**
 * Stands in for TedPermission's listener (gun0912 TedPermission is not served here).
 */
public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
