/*
 * Picks the camera implementation for card scanning: on API 22 or later it tries the CameraX-based
 * adapter and falls back to the Camera1 adapter if construction throws, while older devices go
 * straight to Camera1. Every branch passes the same activity, preview view, minimum resolution and
 * error listener, and the chosen implementation's name is logged.
 */
package com.stripe.android.stripecardscan.camera

import android.app.Activity
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.util.Size
import android.view.ViewGroup
import com.stripe.android.camera.Camera1Adapter
import com.stripe.android.camera.CameraAdapter
import com.stripe.android.camera.CameraErrorListener
import com.stripe.android.camera.CameraPreviewImage
import com.stripe.android.camera.CameraXAdapter

private const val TAG = "CameraSelector"

/**
 * This gets the best camera adapter source for the device.
 */
internal fun getCameraAdapter(
    activity: Activity,
    previewView: ViewGroup,
    minimumResolution: Size,
    cameraErrorListener: CameraErrorListener
): CameraAdapter<CameraPreviewImage<Bitmap>> {
    val cameraAdapter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        try {
            CameraXAdapter(
                activity,
                previewView,
                minimumResolution,
                cameraErrorListener
            )
        } catch (expected: Throwable) {
            // Catching Throwable means Errors as well as Exceptions raised while building the
            // CameraX adapter lead to the Camera1 fallback.
            Log.w(TAG, "Unable to instantiate CameraX", expected)
            Camera1Adapter(
                activity,
                previewView,
                minimumResolution,
                cameraErrorListener
            )
        }
    } else {
        Camera1Adapter(
            activity,
            previewView,
            minimumResolution,
            cameraErrorListener
        )
    }

    // This runs after every branch, so the log shows the implementation actually in use, including
    // after a fallback.
    Log.d(TAG, "Using camera implementation ${cameraAdapter.getImplementationName()}")

    return cameraAdapter
}
