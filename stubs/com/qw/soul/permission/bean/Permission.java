// Stands in for the SoulPermission library (com.qw.soul.permission): a checked permission.
package com.qw.soul.permission.bean;

import android.Manifest;

public class Permission {
    private final String permissionName;

    public Permission(String permissionName) {
        this.permissionName = permissionName;
    }

    /** 权限的中文说明，用于提示用户去设置中打开 */
    public String getPermissionNameDesc() {
        // Only storage and camera get names here, unlike the library's fuller list.
        switch (permissionName) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return "存储权限";
            case Manifest.permission.CAMERA:
                return "相机权限";
            default:
                return permissionName;
        }
    }
}
