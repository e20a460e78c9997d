/*
 * Holds capture callbacks in a mutable list, kept in adding order.
 */
package unnamed

import android.hardware.camera2.CameraCaptureSession

class CaptureCallbackSet {
    val callbacks = ArrayList<CameraCaptureSession.CaptureCallback>()
}
