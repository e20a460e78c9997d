/*
 * Appends a callback to a set's list; adding one twice keeps both.
 */
package unnamed

import android.hardware.camera2.CameraCaptureSession

object CaptureCallbacks {
    @JvmStatic
    fun addCallback(set: CaptureCallbackSet, callback: CameraCaptureSession.CaptureCallback) {
        set.callbacks.add(callback)
    }
}
