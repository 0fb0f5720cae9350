package com.quaviro.yeliao.utils.permission;

import androidx.annotation.NonNull;

/**
 * 权限请求回调
 */
public interface PermissionCallback {

    //权限全部授予
    void permissionGranted(@NonNull String[] permissions);

    //权限拒绝
    void permissionDenied(@NonNull String[] permissions);
}
