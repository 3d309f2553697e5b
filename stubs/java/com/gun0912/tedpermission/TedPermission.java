/*
 * TedPermission.with(context) returns a builder that holds the listener, denied message and
 * permission list until check() runs.
 */
package com.gun0912.tedpermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stands in for TedPermission (gun0912 TedPermission is not served here): a small replacement
 * that checks the permissions with ContextCompat.checkSelfPermission, asks for the missing ones
 * through the activity's result registry (so no helper activity is needed), shows the denied
 * message when any is refused, and tells the listener. The context must be, or wrap, a
 * ComponentActivity to ask; without one, the missing permissions are reported denied.
 */
public class TedPermission {

    private static final AtomicInteger nextRequest = new AtomicInteger();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PermissionListener listener;
        private CharSequence deniedMessage;
        private String[] permissions = new String[0];

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDeniedMessage(CharSequence deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public void check() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                listener.onPermissionGranted();
                return;
            }
            ComponentActivity activity = findActivity(context);
            if (activity == null) {
                listener.onPermissionDenied(missing);
                return;
            }
            AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
            launcher.set(activity.getActivityResultRegistry().register(
                    "tedpermission#" + nextRequest.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    result -> {
                        launcher.get().unregister();
                        report(activity, result);
                    }));
            launcher.get().launch(missing.toArray(new String[0]));
        }

        private void report(ComponentActivity activity, Map<String, Boolean> result) {
            List<String> denied = new ArrayList<>();
            for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                if (!Boolean.TRUE.equals(entry.getValue())) {
                    denied.add(entry.getKey());
                }
            }
            if (denied.isEmpty()) {
                listener.onPermissionGranted();
                return;
            }
            if (deniedMessage != null && !activity.isFinishing()) {
                new AlertDialog.Builder(activity).setMessage(deniedMessage)
                        .setPositiveButton(android.R.string.ok, null).show();
            }
            listener.onPermissionDenied(denied);
        }

        private static ComponentActivity findActivity(Context context) {
            while (context instanceof ContextWrapper) {
                if (context instanceof ComponentActivity) {
                    return (ComponentActivity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }
    }
}
