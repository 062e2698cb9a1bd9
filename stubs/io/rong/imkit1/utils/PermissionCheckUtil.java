/*
 * Stand-in for the IM kit's PermissionCheckUtil (kit forked as io.rong.imkit1, can't be had): asks
 * for runtime permissions a plugin needs; the app may explain them first through its listener.
 */
package io.rong.imkit1.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionCheckUtil {
    private static RequestPermissionListListener listener;

    public interface IPermissionEventCallback {
        void confirmed();

        void cancelled();
    }

    public interface RequestPermissionListListener {
        void onRequestPermissionList(Context context, List<String> permissionsNotGranted, IPermissionEventCallback callback);
    }

    public static void setRequestPermissionListListener(RequestPermissionListListener l) {
        listener = l;
    }

    /** Runs granted at once when every permission is held, else after the user confirms the app's explanation. */
    public static void checkPermissions(Context context, String[] permissions, Runnable granted) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty() || listener == null) {
            granted.run();
            return;
        }
        listener.onRequestPermissionList(context, missing, new IPermissionEventCallback() {
            @Override
            public void confirmed() {
                granted.run();
            }

            @Override
            public void cancelled() {
            }
        });
    }
}
