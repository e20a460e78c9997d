package unnamed

import android.hardware.camera2.CameraCaptureSession
import android.media.ImageReader

/** An ImageReaderHandle over a new reader of its own, with the capture callback that goes with it. */
class ImageReaderWrapper(width: Int, height: Int, format: Int, maxImages: Int) :
    ImageReaderHandle by ReaderAdapter(0, ImageReader.newInstance(width, height, format, maxImages)) {
    val captureCallback: CameraCaptureSession.CaptureCallback = object : CameraCaptureSession.CaptureCallback() {}
}
