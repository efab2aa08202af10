/*
 * Wraps an accompanist PermissionState as a no-argument callback that asks the system for that
 * permission each time it is invoked.
 */
package com.selneza.viltroxlink.pages

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState

@OptIn(ExperimentalPermissionsApi::class)
internal class CameraPermissionRequest(private val permissionState: PermissionState) : () -> Unit {
    override fun invoke() {
        permissionState.launchPermissionRequest()
    }
}
