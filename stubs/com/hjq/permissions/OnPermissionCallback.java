/*
 * Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions, not served).
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * @param permissions the granted ones
     * @param all         whether every requested permission was granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the denied ones
     * @param never       whether Android will no longer ask for them (denied for good)
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
